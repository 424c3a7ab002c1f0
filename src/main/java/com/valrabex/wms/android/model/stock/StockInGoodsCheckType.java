/*
 * Lists four goods-check kinds, each paired with a fixed integer key from 1 to 4.
 */
package com.valrabex.wms.android.model.stock;

public enum StockInGoodsCheckType {
    WEIGHT(1),
    VOLUME(2),
    SALE_PRICE(3),
    EXT_PROP(4);

    public final int key;

    StockInGoodsCheckType(int key){
        this.key = key;
    }
}
