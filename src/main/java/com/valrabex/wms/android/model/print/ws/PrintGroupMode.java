/*
 * Two ways of grouping prints, each tied to a fixed int key, 1 or 2.
 */
package com.valrabex.wms.android.model.print.ws;

public enum PrintGroupMode {
    BY_BILL_TYPE(1),
    BY_BILL(2);

    public final int key;

    PrintGroupMode(int key) {
        this.key = key;
    }
}
