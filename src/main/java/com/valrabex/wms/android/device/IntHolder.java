/*
 * Holds one Integer reference, set once by the constructor.
 */
package com.valrabex.wms.android.device;

public class IntHolder {

    private final Integer value;

    public IntHolder(Integer value) {
        this.value = value;
    }

    /**
     * Auto-unboxes the Integer, so a null value throws NullPointerException here.
     */
    public int getValue() {
        return this.value;
    }

}
