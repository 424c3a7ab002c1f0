/*
 * Lists how consumables are linked: not at all, to the predicted consumable, or to the actual one.
 * The keys run from 0 to 2.
 */
package com.valrabex.wms.android.model.storage;

/**
 * 描述：耗材关联方式
 */
public enum ConsumableMatchType {
    /**
     * 不关联耗材
     */
    DISABLED(0),
    /**
     * 关联预测的耗材
     */
    RECOMMEND(1),
    /**
     * 关联实际的耗材
     */
    ACTUAL(2);

    public final int key;

    ConsumableMatchType(int key) {
        this.key = key;
    }
}
