/*
 * Holds one StoreProcessTask set in the constructor; the getter returns that same object, so later
 * changes to it are shared.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.StoreProcessTask;

public class SelectStoreProcessTaskEvent {
    private final StoreProcessTask storeProcessTask;

    public SelectStoreProcessTaskEvent(StoreProcessTask storeProcessTask) {
        this.storeProcessTask = storeProcessTask;
    }

    public StoreProcessTask getStoreProcessTask() {
        return storeProcessTask;
    }

}
