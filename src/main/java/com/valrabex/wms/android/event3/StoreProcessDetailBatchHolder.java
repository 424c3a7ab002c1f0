/*
 * Pairs one store process detail with a list of stock-in produce batches in a plain holder that
 * does not extend BaseHolder.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.StoreProcessDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;

import java.util.List;

public class StoreProcessDetailBatchHolder {

    private final List<StockInProduceBatch> stockInProduceBatches;
    private final StoreProcessDetail storeProcessDetail;

    /**
     * Keeps both references as given, with no copy or null check, so the caller's later changes
     * show through the getters.
     */
    public StoreProcessDetailBatchHolder(StoreProcessDetail storeProcessDetail, List<StockInProduceBatch> stockInProduceBatches) {
        this.storeProcessDetail = storeProcessDetail;
        this.stockInProduceBatches = stockInProduceBatches;
    }

    public List<StockInProduceBatch> getStockInProduceBatches() {
        return stockInProduceBatches;
    }

    public StoreProcessDetail getStoreProcessDetail() {
        return storeProcessDetail;
    }
}
