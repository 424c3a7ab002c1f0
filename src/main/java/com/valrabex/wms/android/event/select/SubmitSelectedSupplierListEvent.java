/*
 * Holds the caller's Supplier list by reference, with no BeanCopyUtils call; edits to that list
 * after construction are visible through getSuppliers.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.Supplier;

import java.util.List;

public class SubmitSelectedSupplierListEvent {

    private final List<Supplier> suppliers;

    public SubmitSelectedSupplierListEvent(List<Supplier> suppliers) {
        this.suppliers = suppliers;
    }

    public List<Supplier> getSuppliers() {
        return suppliers;
    }
}
