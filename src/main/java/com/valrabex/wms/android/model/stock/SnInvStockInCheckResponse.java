/*
 * Response wrapper for a serial-number stock-in check, carrying a list of SerialNumberError
 * entries.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SnInvStockInCheckResponse extends BaseResponse {

    /**
     * Package-private, so code in this package can reach it without the accessors.
     */
    List<SerialNumberError> errorList;

    public SnInvStockInCheckResponse() {

    }

    public List<SerialNumberError> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<SerialNumberError> errorList) {
        this.errorList = errorList;
    }
}
