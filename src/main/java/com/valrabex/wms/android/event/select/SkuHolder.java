package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.Sku;

/**
 * The final field only stops reassignment; the Sku itself stays shared with whoever created this.
 */
public class SkuHolder {

    private final Sku sku;

    public SkuHolder(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
