/*
 * Carries one int count, fixed at construction; any value, including zero or a negative one, is
 * accepted.
 */
package com.valrabex.wms.android.event;

public class StockInScanModeUpdateEvent {

    private final int count;

    public StockInScanModeUpdateEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
