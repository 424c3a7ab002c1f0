/*
 * Lists three container allotment modes, each with a fixed int key from 1 to 3.
 */
package com.valrabex.wms.android.model.equipment;

/**
 * 周转箱分配模式
 *
 */
public enum ContainerTurnoverAllotMode {

    BASKET(1),
    SEED_CART(2),
    MANUAL(3);


    ContainerTurnoverAllotMode(int key) {
        this.key = key;
    }

    /**
     * 键
     */
    public final int key;
}
