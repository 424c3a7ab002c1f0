/*
 * Two dialog notification settings, each paired with a fixed integer key.
 */
package com.valrabex.wms.android.model.stock;

public enum StockInDialogConfig {
    NOTIFY_EVERYTIME(0),
    NEVER_NOTIFY(1);

    public final int key;

    StockInDialogConfig(int key){
        this.key = key;
    }
}
