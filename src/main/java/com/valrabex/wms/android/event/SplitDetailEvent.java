/*
 * Holds one Sku by reference, fixed at construction, with no copy or null check.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;

public class SplitDetailEvent {

    private final Sku sku;

    public SplitDetailEvent(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
