/*
 * Wraps one string key, fixed once constructed, as payload.
 */
package com.valrabex.wms.android.event;

public class KeyHolder {

    private final String key;

    public KeyHolder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
