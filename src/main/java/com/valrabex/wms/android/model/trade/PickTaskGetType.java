/*
 * Kinds of claimed task; only basket, with key 1, is defined.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 领取的任务属于哪种类型
 */

public enum PickTaskGetType {
    BASKET(1);

    public final int key;

    PickTaskGetType(int key) {
        this.key = key;
    }
}
