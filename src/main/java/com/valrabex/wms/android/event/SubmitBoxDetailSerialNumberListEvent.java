/*
 * Pairs a Sku, kept by reference, with a boolean flag. Both are set only in the constructor,
 * though flag is not declared final.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;

public class SubmitBoxDetailSerialNumberListEvent {

    private final Sku sku;

    private boolean flag;

    public SubmitBoxDetailSerialNumberListEvent(Sku sku, boolean flag) {
        this.sku = sku;
        this.flag = flag;
    }

    public Sku getSku() {
        return sku;
    }

    public boolean getFlag() {
        return flag;
    }
}
