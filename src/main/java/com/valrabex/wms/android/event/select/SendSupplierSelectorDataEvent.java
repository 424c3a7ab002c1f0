package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendSupplierSelectorDataEvent extends BaseHolder {

    private final List<Supplier> suppliers;

    /**
     * Unlike SubmitSelectedSupplierListEvent, this stores the deepCopy result instead of the caller's list
     * reference.
     */
    public SendSupplierSelectorDataEvent(List<Supplier> suppliers) {
        this.suppliers = BeanCopyUtils.deepCopy(suppliers);
    }

    public List<Supplier> getSuppliers() {
        return suppliers;
    }

}
