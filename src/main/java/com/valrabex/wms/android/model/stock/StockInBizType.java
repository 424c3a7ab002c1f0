/*
 * Names four stock-in business kinds, each carrying a fixed integer key.
 */
package com.valrabex.wms.android.model.stock;

public enum StockInBizType {
    PURCHASE_IN(1),
    OUT_RETURN_IN(2),
    TRANSFER_IN(3),
    OTHER_IN(4);

    public final int key;

    StockInBizType(int key){
        this.key = key;
    }
}
