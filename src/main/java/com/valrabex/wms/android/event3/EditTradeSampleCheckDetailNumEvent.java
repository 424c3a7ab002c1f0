/*
 * Holds a single TradeDetail passed to the constructor, kept by reference and returned unchanged,
 * with no copying or null check.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.trade.TradeDetail;

public class EditTradeSampleCheckDetailNumEvent {

    private final TradeDetail tradeDetail;

    public EditTradeSampleCheckDetailNumEvent(TradeDetail tradeDetail) {
        this.tradeDetail = tradeDetail;
    }

    public TradeDetail getTradeDetail() {
        return tradeDetail;
    }
}
