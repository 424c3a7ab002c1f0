/*
 * Carries one Sku by reference in a final field, with no null check.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.goods.Sku;

public class DeleteStockInApplySelectedSkuEvent {

    private final Sku sku;

    public DeleteStockInApplySelectedSkuEvent(Sku sku) {
        this.sku = sku;
    }

    public Sku getSku() {
        return this.sku;
    }

}
