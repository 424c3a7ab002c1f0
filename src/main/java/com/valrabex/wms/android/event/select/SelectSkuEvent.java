/*
 * Holds one Sku reference set at construction; getSku returns that same object, possibly null.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.Sku;

public class SelectSkuEvent {

    private final Sku sku;

    public SelectSkuEvent(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
