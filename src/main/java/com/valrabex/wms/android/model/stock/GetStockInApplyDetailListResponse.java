/*
 * Response carrying the detail lines of a stock-in apply order as StockInDetail objects; the list
 * is kept by reference, not copied.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 入库申请单明细列表
 */
public class GetStockInApplyDetailListResponse extends BaseResponse {

    private static final long serialVersionUID = -7182886113442536741L;

    private List<StockInDetail> detailList;

    public List<StockInDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<StockInDetail> detailList) {
        this.detailList = detailList;
    }
}
