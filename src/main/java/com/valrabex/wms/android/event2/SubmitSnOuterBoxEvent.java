/*
 * Holds a map from String keys to SerialNumber lists as the caller's own reference, with no copy,
 * unlike SendSnOuterBoxEvent; getSerialNumbersByKey returns that same map.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.model.inv.SerialNumber;

import java.util.List;
import java.util.Map;

public class SubmitSnOuterBoxEvent {

    private final Map<String, List<SerialNumber>> serialNumbersByKey;

    public SubmitSnOuterBoxEvent(Map<String, List<SerialNumber>> serialNumbersByKey) {
        this.serialNumbersByKey = serialNumbersByKey;
    }

    public Map<String, List<SerialNumber>> getSerialNumbersByKey() {
        return serialNumbersByKey;
    }
}
