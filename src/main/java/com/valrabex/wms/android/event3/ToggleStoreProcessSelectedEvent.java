package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.StoreProcess;

/**
 * Event with no fields. The StoreProcess given to its constructor is not kept.
 */
public class ToggleStoreProcessSelectedEvent {

    public ToggleStoreProcessSelectedEvent(StoreProcess process) {
    }
}
