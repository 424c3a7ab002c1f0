/*
 * Pairs a StoreProcess with a StoreProcessDetail, both stored by reference in final fields.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.model.job.StoreProcessDetail;

public class EditProcessDetailLocatorEvent {
    private final StoreProcess storeProcess;
    private final StoreProcessDetail storeProcessDetail;

    /**
     * Argument order is process then detail; neither is null-checked, and nothing verifies that
     * the two belong together.
     */
    public EditProcessDetailLocatorEvent(StoreProcess storeProcess, StoreProcessDetail storeProcessDetail) {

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
