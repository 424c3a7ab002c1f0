/*
 * Gives the two fixed serial number directions the integer keys 0 and 1.
 */
package com.valrabex.wms.android.model.inv;

public enum SnFixedType {
    FIXED_BACK_TO_FRONT(0),

    FIXED_FRONT_TO_BACK(1);


    public final int key;

    SnFixedType(int key) {
        this.key = key;
    }
}
