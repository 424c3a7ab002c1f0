/*
 * Carries one StockOutProduceBatch by reference, the same payload type
 * EditExamineProduceBatchSkuNumEvent carries, and returns it unchanged from getBatch.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.stock.StockOutProduceBatch;

public class SelectStockOutProduceBatchEvent {

    private final StockOutProduceBatch batch;

    public SelectStockOutProduceBatchEvent(StockOutProduceBatch batch) {
        this.batch = batch;
    }

    public StockOutProduceBatch getBatch() {
        return batch;
    }

}
