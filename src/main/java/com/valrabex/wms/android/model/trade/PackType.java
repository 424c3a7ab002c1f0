/*
 * Packing modes, keyed 1 for packing by trade and 2 for packing by batch.
 */
package com.valrabex.wms.android.model.trade;

public enum PackType {

    /**
     * 按订单
     */
    TRADE(1),

    /**
     * 按波次
     */
    BATCH(2);

    public final int key;

    PackType(int key) {
        this.key = key;
    }
}
