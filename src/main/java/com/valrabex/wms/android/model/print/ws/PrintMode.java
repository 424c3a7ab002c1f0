/*
 * Print modes with int keys: 0 for PRECISE and 1 for FAST.
 */
package com.valrabex.wms.android.model.print.ws;

public enum PrintMode {
    PRECISE(0),
    FAST(1);

    public final int key;

    PrintMode(int key) {
        this.key = key;
    }

    /**
     * Scans both constants in turn; any other key, such as 2, yields null, so callers must check
     * the result.
     */
    public static PrintMode getByKey(int key) {
        for (PrintMode mode : PrintMode.values()) {
            if (mode.key == key) {
                return mode;
            }
        }
        return null;
    }
}
