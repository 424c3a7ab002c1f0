/*
 * Pick bill subtypes, each with the fixed integer key it carries.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 拣货单子类型
 */
public enum PickOption {
    NORMAL(0),
    FREE(1);

    public final int key;

    PickOption(int key) {
        this.key = key;
    }
}
