/*
 * Response pairing one Trade with its list of TradeDetail lines on top of BaseResponse; both are
 * stored and returned as given and stay null until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class FindTradeGoodsMatchResponse extends BaseResponse {
    private Trade trade;
    private List<TradeDetail> tradeDetailList;

    public Trade getTrade() {
        return trade;
    }

    public List<TradeDetail> getTradeDetailList() {
        return tradeDetailList;
    }

    public void setTrade(Trade trade) {
        this.trade = trade;
    }

    public void setTradeDetailList(List<TradeDetail> tradeDetailList) {
        this.tradeDetailList = tradeDetailList;
    }
}
