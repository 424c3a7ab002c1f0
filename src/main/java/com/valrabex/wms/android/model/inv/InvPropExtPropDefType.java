package com.valrabex.wms.android.model.inv;

/**
 * @desc 类型
 *
 */
public enum InvPropExtPropDefType {

    /**
     * Keys start at 1, so an unset int field (0) matches none of these.
     */
    TEXT(1), // 文本
    PRESET(2), // 预设
    FIX(3); // 固定

    public final int key;

    InvPropExtPropDefType(int key){
        this.key = key;
    }

}
