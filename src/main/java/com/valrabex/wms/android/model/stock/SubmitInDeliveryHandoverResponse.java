/*
 * Response to a delivery handover submission. It adds a list of ExceptionStockInDeliveryHandover
 * entries to BaseResponse. The list is kept by reference and is null until set.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 描述：提交到货交接 response
 */

public class SubmitInDeliveryHandoverResponse extends BaseResponse {
    private static final long serialVersionUID = -5505901848461686209L;

    private List<ExceptionStockInDeliveryHandover> exceptionList;

    public List<ExceptionStockInDeliveryHandover> getExceptionList() {
        return exceptionList;
    }

    public void setExceptionList(List<ExceptionStockInDeliveryHandover> exceptionList) {
        this.exceptionList = exceptionList;
    }
}
