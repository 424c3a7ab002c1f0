/*
 * Holds one TradeDetail by reference; getTradeDetail returns that exact object, including null if
 * null was passed.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.TradeDetail;

public class SelectTradeDetailEvent {

    private final TradeDetail tradeDetail;

    public SelectTradeDetailEvent(TradeDetail tradeDetail) {
        this.tradeDetail = tradeDetail;
    }

    public TradeDetail getTradeDetail() {
        return tradeDetail;
    }

}
