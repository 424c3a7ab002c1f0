/*
 * Lists the weight check range modes with keys 0, 1 and 2. These match the codes documented on
 * CheckWeightRange.getCheckType.
 */
package com.valrabex.wms.android.model.storage;

/**
 * 描述：重量校验范围类型
 */

public enum CheckWeightType {

    /**
     * 禁用
     */
    DISABLED(0),
    /**
     * 百分比范围
     */
    PERCENTAGE(1),
    /**
     * 固定重量范围
     */
    VALUE(2);

    public final int key;

    CheckWeightType(int key) {
        this.key = key;
    }
}
