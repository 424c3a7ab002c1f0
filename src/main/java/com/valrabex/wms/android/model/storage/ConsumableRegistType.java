/*
 * Lists the consumable registration scan modes. Note that MULTI has key 0 and SINGLE has key 1.
 */
package com.valrabex.wms.android.model.storage;

/**
 * 描述：耗材登记扫描类型
 */
public enum ConsumableRegistType {
    /**
     * 每次登记时扫描一个耗材实例
     */
    MULTI(0),
    /**
     * 耗材实例的第一次扫描直接登记多个
     */
    SINGLE(1);

    public final int key;

    ConsumableRegistType(int key) {
        this.key = key;
    }
}
