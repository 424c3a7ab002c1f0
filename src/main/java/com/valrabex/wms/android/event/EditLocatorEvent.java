/*
 * Holds a single Sku, shared by reference and fixed once constructed.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;

public class EditLocatorEvent {

    private final Sku sku;

    public EditLocatorEvent(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return sku;
    }
}
