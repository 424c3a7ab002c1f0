/*
 * Wraps one Sku reference set at construction; getSku returns that same reference.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;

public class SkuBoxHolder {

    private final Sku sku;

    public SkuBoxHolder(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
