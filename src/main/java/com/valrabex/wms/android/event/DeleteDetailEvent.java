/*
 * Immutable holder for one Sku, kept by reference and not copied.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;

public class DeleteDetailEvent {

    private final Sku sku;

    public DeleteDetailEvent(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
