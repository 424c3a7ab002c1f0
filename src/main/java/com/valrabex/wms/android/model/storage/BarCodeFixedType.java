/*
 * Lists the barcode fixing modes. Each carries an int key from 0 to 3 that code can compare with
 * stored int settings.
 */
package com.valrabex.wms.android.model.storage;

/**
 * 描述：条码固化方式
 */

public enum BarCodeFixedType {

    /**
     * 禁用
     */
    DISABLE_FIXED(0),
    /**
     * 按长度固化
     */
    LENGTH_FIXED(1),
    /**
     * 按非数字字符固化
     */
    SPECIAL_CHAR_FIXED(2),
    /**
     * 自定义规则解析
     */
    SELF_DEFINE_FIXED(3);

    public final int key;

    BarCodeFixedType(int key) {
        this.key = key;
    }
}
