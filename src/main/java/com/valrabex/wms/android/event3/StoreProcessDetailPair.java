/*
 * Couples a store process with a store process detail in a plain holder that neither extends
 * BaseHolder nor copies its inputs.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.model.job.StoreProcessDetail;

public class StoreProcessDetailPair {

    private final StoreProcess storeProcess;
    private final StoreProcessDetail storeProcessDetail;

    /**
     * Either argument may be null, and nothing checks that the detail belongs to the process.
     */
    public StoreProcessDetailPair(StoreProcess storeProcess, StoreProcessDetail storeProcessDetail) {
        this.storeProcess = storeProcess;
        this.storeProcessDetail = storeProcessDetail;
    }

    public StoreProcessDetail getStoreProcessDetail() {
        return storeProcessDetail;
    }

    public StoreProcess getStoreProcess() {
        return storeProcess;
    }
}
