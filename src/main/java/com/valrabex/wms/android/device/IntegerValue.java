/*
 * Holds one Integer and returns it still boxed, so a null value comes back as null.
 */
package com.valrabex.wms.android.device;

public class IntegerValue {

    private final Integer value;

    public IntegerValue(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return this.value;
    }

}
