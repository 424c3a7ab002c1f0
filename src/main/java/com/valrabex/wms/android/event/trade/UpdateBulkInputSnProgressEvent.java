/*
 * Pairs one Sku with a String code, both stored as passed. Neither is checked for null, so either
 * getter may return null.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.goods.Sku;

public class UpdateBulkInputSnProgressEvent {

    private final Sku sku;

    private final String code;

    public UpdateBulkInputSnProgressEvent(Sku sku, String code) {
        this.sku = sku;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public Sku getSku() {
        return sku;
    }

}
