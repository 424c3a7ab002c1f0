/*
 * Names the single stock-in exception kind defined here, carrying integer key 7.
 */
package com.valrabex.wms.android.model.stock;

public enum ExceptionStockInType {

    PRODUCE_BATCH_EXCEPTION(7);

    public final int key;

    private ExceptionStockInType(int key) {
        this.key = key;
    }
}
