/*
 * Wraps one Trade by reference and returns that same object from getTrade.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.Trade;

public class ToggleTradeEvent {

    private final Trade trade;

    public ToggleTradeEvent(Trade trade) {
        this.trade = trade;
    }

    public Trade getTrade() {
        return trade;
    }

}
