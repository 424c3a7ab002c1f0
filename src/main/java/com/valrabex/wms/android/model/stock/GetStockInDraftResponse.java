/*
 * Response wrapper returning stock-in bills and their detail lines as two independent lists.
 * Nothing here links a StockInDetail to its StockInApply or keeps the two lists the same length,
 * so any pairing is left to the caller. Each list is null until its setter runs.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetStockInDraftResponse extends BaseResponse {

    private static final long serialVersionUID = -4217373685033727953L;

    private List<StockInApply> billList;
    private List<StockInDetail> detailList;

    public GetStockInDraftResponse() {
    }

    public List<StockInApply> getBillList() {
        return billList;
    }

    public List<StockInDetail> getDetailList() {
        return detailList;
    }

    public void setBillList(List<StockInApply> billList) {
        this.billList = billList;
    }

    public void setDetailList(List<StockInDetail> detailList) {
        this.detailList = detailList;
    }
}
