/*
 * Carries a Sku set at construction and returns the same reference from getSku.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;

public class SkuEntryHolder {

    private final Sku sku;

    public SkuEntryHolder(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
