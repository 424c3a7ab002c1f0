/*
 * Holds one StockInProduceBatchSummary reference, set once in the constructor and returned
 * unchanged by getSummary. No copy is taken, so the sender and the receiver share it.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInProduceBatchSummary;

public class ToggleStockProduceBatchSummaryEvent {

    private final StockInProduceBatchSummary summary;

    public ToggleStockProduceBatchSummaryEvent(StockInProduceBatchSummary summary) {
        this.summary = summary;
    }

    public StockInProduceBatchSummary getSummary() {
        return this.summary;
    }

}
