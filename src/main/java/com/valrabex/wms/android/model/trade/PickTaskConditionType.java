/*
 * Ways to search pick tasks; only container search, key 3, exists.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 根据哪种方式搜索拣货任务
 */

public enum PickTaskConditionType {
    CONTAINER(3);

    public final int key;

    PickTaskConditionType(int key) {
        this.key = key;
    }
}
