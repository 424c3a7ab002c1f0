/*
 * Carries a list of store processes as a BaseHolder event, storing the result of
 * BeanCopyUtils.deepCopy on the list it is given.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class StoreProcessListEvent extends BaseHolder {

    private final List<StoreProcess> storeProcesses;

    public StoreProcessListEvent(List<StoreProcess> storeProcesses) {
        this.storeProcesses = BeanCopyUtils.deepCopy(storeProcesses);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<StoreProcess> getStoreProcesses() {
        return storeProcesses;
    }
}
