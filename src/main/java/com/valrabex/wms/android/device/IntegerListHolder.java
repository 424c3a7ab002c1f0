/*
 * Holds a list of integers by reference. The constructor stores the list it is given and the
 * getter returns that same list, so later changes by either side are shared.
 */
package com.valrabex.wms.android.device;

import java.util.List;

public class IntegerListHolder {

    private final List<Integer> values;

    public IntegerListHolder(List<Integer> values) {
        this.values = values;
    }

    public List<Integer> getValues() {
        return this.values;
    }

}
