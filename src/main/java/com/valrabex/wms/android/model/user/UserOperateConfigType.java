/*
 * Each constant carries an int key and a string in its name field, which differs from the enum's
 * own name().
 */
package com.valrabex.wms.android.model.user;

/**
 * 用户操作配置类型
 */
public enum UserOperateConfigType {

    STOCK_IN_GOODS_INFO_CHECK_DIALOG_CONFIG(1, "original_stock_in_match_dialog_config");

    public final int key;

    public final String name;

    UserOperateConfigType(int key, String name) {
        this.key = key;
        this.name = name;
    }
}
