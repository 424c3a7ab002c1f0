/*
 * Response wrapper carrying one list of StockInApply bills; the list is stored and returned as the
 * same reference, and stays null until set.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetOthersStockInDraftListResponse extends BaseResponse {

    private static final long serialVersionUID = -5460773265431328487L;

    private List<StockInApply> billList;

    public GetOthersStockInDraftListResponse() {
    }

    public List<StockInApply> getBillList() {
        return billList;
    }

    public void setBillList(List<StockInApply> billList) {
        this.billList = billList;
    }
}
