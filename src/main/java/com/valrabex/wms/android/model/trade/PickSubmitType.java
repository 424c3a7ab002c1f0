/*
 * Ways a pick can be submitted, keyed from 1 to 4.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 提交类型
 */

public enum PickSubmitType {
    NORMAL(1),
    FORCE(2),
    RELAY(3),
    PARTLY(4);

    public final int key;

    PickSubmitType(int key) {
        this.key = key;
    }
}
