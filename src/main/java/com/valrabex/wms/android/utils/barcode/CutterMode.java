/*
 * Two cutter modes, each carrying a fixed integer key, 1 or 2.
 */
package com.valrabex.wms.android.utils.barcode;

public enum CutterMode {
    HOLD(1),
    REMOVE(2);

    public final int key;

    CutterMode(int key) {
        this.key = key;
    }
}
