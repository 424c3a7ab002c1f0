package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SupplierList extends BaseHolder {

    private final List<Supplier> suppliers;

    /**
     * Unlike SupplierListHolder, this stores the deepCopy result instead of the caller's list
     * reference.
     */
    public SupplierList(List<Supplier> suppliers) {
        this.suppliers = BeanCopyUtils.deepCopy(suppliers);
    }

    public List<Supplier> getSuppliers() {
        return suppliers;
    }

}
