package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;

/**
 * Stores the caller's Sku reference unchanged; null is accepted.
 */
public class SkuItemHolder {

    private final Sku sku;

    public SkuItemHolder(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
