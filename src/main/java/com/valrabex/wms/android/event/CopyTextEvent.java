/*
 * Carries a single String value, stored as given with no null or empty check.
 */
package com.valrabex.wms.android.event;

public class CopyTextEvent {

    private final String value;

    public CopyTextEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
