/*
 * Holds one primitive int, readable through both the public final field and the getter.
 */
package com.valrabex.wms.android.device;

public class ValueHolder {

    public final int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
