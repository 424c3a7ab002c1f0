/*
 * Holds the orders returned for fast review as a list of ExamineTrade. The list is stored and
 * returned by reference and is null until setTradeList is called.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 极速复核-获取订单返回
 */
@SuppressWarnings("unused")
public class GetFastExamineTradeListResponse extends BaseResponse {
    private static final long serialVersionUID = 9033561066756027556L;

    private List<ExamineTrade> tradeList;

    public List<ExamineTrade> getTradeList() {
        return tradeList;
    }

    public void setTradeList(List<ExamineTrade> tradeList) {
        this.tradeList = tradeList;
    }
}
