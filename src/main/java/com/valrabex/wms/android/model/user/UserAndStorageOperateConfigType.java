/*
 * Assigns integer keys 1 to 3 to per-user, per-warehouse dialog settings, each with a fixed
 * configuration variable name string.
 */
package com.valrabex.wms.android.model.user;

/**
 * 用户及仓库绑定变量名
 */
public enum UserAndStorageOperateConfigType {

    ORIGINAL_STOCK_IN_DIALOG_CONFIG(1,"original_stock_in_match_dialog_config"),//原箱入库后是否弹框
    PUZZLE_STOCK_IN_DIALOG_CONFIG(2,"puzzle_stock_in_match_dialog_config"),//拼货入库单次匹配之后是否弹框
    ORIGINAL_STOCK_IN_LESS_RECEIVE_DIALOG_CONFIG(3,"original_stock_in_match_less_receive_dialog_config");//原箱入库是否少收弹框

    public final int key;
    /**
     * Separate from Enum.name(), which still returns the constant identifier such as
     * ORIGINAL_STOCK_IN_DIALOG_CONFIG.
     */
    public final String name;

    UserAndStorageOperateConfigType(int key, String name){
        this.key = key;
        this.name = name;
    }
}
