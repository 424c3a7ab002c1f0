/*
 * Carries one BulkTrade by reference in a final field, returned unchanged by getTrade.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.trade.BulkTrade;

public class SelectBulkTradeEvent {

    private final BulkTrade trade;

    public SelectBulkTradeEvent(BulkTrade trade) {
        this.trade = trade;
    }

    public BulkTrade getTrade() {
        return this.trade;
    }

}
