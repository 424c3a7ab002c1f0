/*
 * Lists nine stock-in modes, each paired with a fixed integer key numbered 1 through 9 in
 * declaration order.
 */
package com.valrabex.wms.android.model.stock;

public enum StockInType {
    NORMAL(1),
    PUZZLE_INFO(2),
    ORIGIN_TRADE(3),
    FAST(4),
    EXAMINE(5),
    PACK(6),
    MULTI(7),
    HANDOVER(8),
    NO_APPLY(9);

    public final int key;

    StockInType(int key){
        this.key = key;
    }
}
