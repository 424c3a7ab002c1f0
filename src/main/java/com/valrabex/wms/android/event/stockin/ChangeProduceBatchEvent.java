/*
 * Holds one ProduceBatch, not a StockInProduceBatch, by reference in a final field set at
 * construction.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.inv.ProduceBatch;

public class ChangeProduceBatchEvent {

    private final ProduceBatch batch;

    public ChangeProduceBatchEvent(ProduceBatch batch) {
        this.batch = batch;
    }

    public ProduceBatch getBatch() {
        return this.batch;
    }

}
