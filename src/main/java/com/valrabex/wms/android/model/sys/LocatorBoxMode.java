/*
 * Selects between locator inventory mode (key 0) and storage inventory mode (key 1).
 */
package com.valrabex.wms.android.model.sys;

public enum LocatorBoxMode {

    LOC_INV(0),
    STORAGE_INV(1);

    public final int key;

    LocatorBoxMode(int key) {
        this.key = key;
    }

}
