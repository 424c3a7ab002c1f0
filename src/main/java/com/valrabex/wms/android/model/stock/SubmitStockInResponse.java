/*
 * Response to a stock-in submission. It adds a list of ExceptionStockIn entries to BaseResponse.
 * The list is kept by reference and stays null until set.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitStockInResponse extends BaseResponse {
    private static final long serialVersionUID = -2154329500807026537L;

    private List<ExceptionStockIn> exceptionStockInList;

    public List<ExceptionStockIn> getExceptionStockInList() {
        return exceptionStockInList;
    }

    public void setExceptionStockInList(List<ExceptionStockIn> exceptionStockInList) {
        this.exceptionStockInList = exceptionStockInList;
    }

}
