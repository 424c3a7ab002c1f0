/*
 * Bundles a storage owner policy, a store process task and a list of pick distributions into one
 * BaseHolder event. The constructor passes each of the three arguments separately through
 * BeanCopyUtils.deepCopy, and the getters return those stored results unchanged.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.StoreProcessPickDistribution;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class StorageOwnerPolicyTaskEvent extends BaseHolder {

    private final StorageOwnerPolicy storageOwnerPolicy;
    private final StoreProcessTask storeProcessTask;
    private final List<StoreProcessPickDistribution> distributions;

    /**
     * The arguments are not checked, so what a field holds for a null argument depends on
     * BeanCopyUtils.deepCopy.
     */
    public StorageOwnerPolicyTaskEvent(StorageOwnerPolicy storageOwnerPolicy, StoreProcessTask storeProcessTask, List<StoreProcessPickDistribution> distributions) {
        this.storageOwnerPolicy = BeanCopyUtils.deepCopy(storageOwnerPolicy);
        this.storeProcessTask = BeanCopyUtils.deepCopy(storeProcessTask);
        this.distributions = BeanCopyUtils.deepCopy(distributions);
    }

    /**
     * Returns the stored list itself, so callers share it.
     */
    public List<StoreProcessPickDistribution> getDistributions() {
        return distributions;
    }

    public StorageOwnerPolicy getStorageOwnerPolicy() {
        return storageOwnerPolicy;
    }

    public StoreProcessTask getStoreProcessTask() {
        return storeProcessTask;
    }
}
