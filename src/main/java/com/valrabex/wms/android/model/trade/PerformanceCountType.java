/*
 * Bases for counting performance, keyed 1 for submitted orders, 2 for trade orders and 3 for
 * locators.
 */
package com.valrabex.wms.android.model.trade;

public enum PerformanceCountType {

    /**
     * 按提交单数统计
     */
    SUBMIT_ORDER_COUNT(1),

    /**
     * 按订单数统计
     */
    TRADE_ORDER_COUNT(2),

    /**
     * 按库位数统计
     */
    LOCATOR_ORDER_COUNT(3);

    public final int key;

    PerformanceCountType(int key) {
        this.key = key;
    }
}
