/*
 * Wraps one BulkTrade by reference and returns that same object from getBulkTrade, with no copying
 * in between.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.BulkTrade;

public class ToggleBulkTradeEvent {

    private final BulkTrade bulkTrade;

    public ToggleBulkTradeEvent(BulkTrade bulkTrade) {
        this.bulkTrade = bulkTrade;
    }

    public BulkTrade getBulkTrade() {
        return bulkTrade;
    }

}
