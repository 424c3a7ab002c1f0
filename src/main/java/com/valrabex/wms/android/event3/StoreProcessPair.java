/*
 * Holds a store process and a store process detail together, with the same fields and getters as
 * StoreProcessDetailPair, and stores both references as given without copying.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.model.job.StoreProcessDetail;

public class StoreProcessPair {

    private final StoreProcess storeProcess;
    private final StoreProcessDetail storeProcessDetail;

    /**
     * Neither argument is checked for null.
     */
    public StoreProcessPair(StoreProcess storeProcess, StoreProcessDetail storeProcessDetail) {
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
