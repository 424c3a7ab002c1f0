/*
 * Limit modes for processing, each with an integer key (-1 for not allowed, 1 for only allowed)
 * and a fixed display label.
 */
package com.valrabex.wms.android.model.trade;

public enum OutProcessLimitType {

    /**
     * 不允许处理
     */
    DISABLED(-1, "不允许"),

    /**
     * 仅允许处理
     */
    ENABLED_ONLY(1, "仅允许");

    public final int key;

    public final String value;

    OutProcessLimitType(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
