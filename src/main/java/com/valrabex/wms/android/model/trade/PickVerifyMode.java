package com.valrabex.wms.android.model.trade;

/**
 * 校验模式
 */
public enum PickVerifyMode {
    LOC(1),
    SKU_TYPE(2),
    SKU_NUM(3),
    LOC_SKU_TYPE(4),
    LOC_SKU_NUM(5);

    /**
     * Keys run from 1 to 5, so ordinal() is always one less than key.
     */
    public final int key;

    PickVerifyMode(int key) {
        this.key = key;
    }
}
