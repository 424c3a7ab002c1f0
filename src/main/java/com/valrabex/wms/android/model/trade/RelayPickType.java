/*
 * Relay pick settings: off is key 0, then by logical area or by storage area.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 接力拣货模式
 */
public enum RelayPickType {
    OFF(0),
    LOGICAL_AREA(1),
    STORAGE_AREA(2);

    public final int key;

    RelayPickType(int key) {
        this.key = key;
    }
}
