/*
 * One return reason: the reason text plus two identifiers, a nullable Long reasonId and a String
 * outReasonId. StockInApply also carries both identifiers. The accessors store and return values
 * unchanged.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;

public class ReturnReason extends BaseModel {

    private String outReasonId;
    private String reason;
    private Long reasonId;

    public ReturnReason() {
    }

    public String getOutReasonId() {
        return outReasonId;
    }

    public String getReason() {
        return reason;
    }

    public Long getReasonId() {
        return reasonId;
    }

    public void setOutReasonId(String outReasonId) {
        this.outReasonId = outReasonId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonId(Long reasonId) {
        this.reasonId = reasonId;
    }
}
