/*
 * Pairs one serial number code with the error text reported for it; SnInvStockInCheckResponse
 * returns a list of these.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;

public class SerialNumberError extends BaseModel {

    private String errorMsg;
    private String snCode;

    public SerialNumberError() {
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }
}
