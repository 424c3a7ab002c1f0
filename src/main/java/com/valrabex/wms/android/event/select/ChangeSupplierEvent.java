/*
 * Carries one Supplier reference, fixed at construction without a null check; getSupplier returns
 * that same object.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.Supplier;

public class ChangeSupplierEvent {

    private final Supplier supplier;

    public ChangeSupplierEvent(Supplier supplier) {
        this.supplier = supplier;
    }

    public Supplier getSupplier() {
        return supplier;
    }
}
