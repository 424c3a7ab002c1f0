/*
 * Holds the pick and review quantities of an order's items as TradeDetail records. The list is
 * null until set and is returned by reference.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 获取订单商品拣货数量，复核数量返回
 */
@SuppressWarnings("unused")
public class GetTradeDetailListResponse extends BaseResponse {
	private static final long serialVersionUID = -5357594239768728789L;

	private List<TradeDetail> detailList;

    public List<TradeDetail> getDetailList () {
        return detailList;
    }

    public void setDetailList (List<TradeDetail> detailList) {
        this.detailList = detailList;
    }
}
