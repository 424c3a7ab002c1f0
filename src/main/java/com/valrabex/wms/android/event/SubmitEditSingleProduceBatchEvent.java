/*
 * Holds the Sku given at construction, by reference, and returns it from getSku unchanged.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;

public class SubmitEditSingleProduceBatchEvent {

    private final Sku sku;

    public SubmitEditSingleProduceBatchEvent(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
