/*
 * Holds one Trade by reference; getTrade returns that same object, which stays shared with the
 * sender.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.Trade;

public class SelectTradeEvent {

    private final Trade trade;

    public SelectTradeEvent(Trade trade) {
        this.trade = trade;
    }

    public Trade getTrade() {
        return trade;
    }

}
