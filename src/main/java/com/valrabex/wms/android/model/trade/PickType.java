package com.valrabex.wms.android.model.trade;

/**
 * 拣货类型
 */
public enum PickType {
    TRADE(1),
    BATCH(2),
    SEED(3),
    BASKET(4),
    CONTAINER(5);

    /**
     * Keys run from 1 to 5, so ordinal() is always one less than key.
     */
    public final int key;

    PickType(int key) {
        this.key = key;
    }
}
