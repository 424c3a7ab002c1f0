/*
 * Response wrapper pairing a list of StockInApply bills with one express number string for the
 * whole response rather than one per bill. StockInApply also has its own expressNo, and nothing
 * here keeps the two in step.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetStockInHandoverApplyListResponse extends BaseResponse {

    /** 入库单列表 */
    private List<StockInApply> applyList;
    /** 物流单号 */
    private String expressNo;

    public GetStockInHandoverApplyListResponse() {
    }

    public List<StockInApply> getApplyList() {
        return applyList;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setApplyList(List<StockInApply> applyList) {
        this.applyList = applyList;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }
}
