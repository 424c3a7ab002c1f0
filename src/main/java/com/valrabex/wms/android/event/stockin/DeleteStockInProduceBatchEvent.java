/*
 * Holds one StockInProduceBatch by reference; changes the receiver makes to that object are
 * visible wherever else it is held.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInProduceBatch;

public class DeleteStockInProduceBatchEvent {

    private final StockInProduceBatch batch;

    public DeleteStockInProduceBatchEvent(StockInProduceBatch batch) {
        this.batch = batch;
    }

    public StockInProduceBatch getBatch() {
        return this.batch;
    }

}
