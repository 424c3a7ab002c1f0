/*
 * Response to submitting appended trade serial numbers; beyond the base response it carries one
 * illegal serial number record, which stays null unless the setter stores one.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;

public class SubmitAppendTradeSnListResponse extends BaseResponse {
    private static final long serialVersionUID = 4996077888883747634L;

    private IllegalSerialNumber illegal;

    public IllegalSerialNumber getIllegal() {
        return illegal;
    }

    public void setIllegal(IllegalSerialNumber illegal) {
        this.illegal = illegal;
    }
}
