/*
 * Left or right cutter orientation, each with integer key 1 or 2.
 */
package com.valrabex.wms.android.utils.barcode;

public enum CutterOrientation {
    LEFT(1),
    RIGHT(2);

    public final int key;

    CutterOrientation(int key) {
        this.key = key;
    }
}
