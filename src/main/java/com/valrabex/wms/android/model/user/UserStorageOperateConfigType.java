/*
 * Enumerates per-user storage operation config kinds. Each constant is bound to a lowercase string
 * key, and callers read that key from the public name field because the enum has no lookup of its
 * own.
 */
package com.valrabex.wms.android.model.user;

/**
 * 用户仓个性化配置类型
 */
public enum UserStorageOperateConfigType {

    ORIGINAL_STOCK_IN_DIALOG_CONFIG("original_stock_in_match_dialog_config"),
    PUZZLE_STOCK_IN_DIALOG_CONFIG("puzzle_stock_in_match_dialog_config"),
    ORIGINAL_STOCK_IN_LESS_RECEIVE_DIALOG_CONFIG("original_stock_in_match_less_receive_dialog_config"),
    INV_PROP_CONVERT_NORMAL_MOVE_ON_MODE_CONFIG("inv_prop_convert_normal_move_on_mode_config"),
    INV_PROP_CONVERT_DEFECTIVE_MOVE_ON_MODE_CONFIG("inv_prop_convert_defective_move_on_mode_config"),
    EXAMINE_SCAN_MODE_CONFIG("examine_scan_mode_config"),
    STORAGE_AREA_INV_ALARM_SCAN_MODE_CONFIG("area_inv_alarm_scan_mode_config");

    /**
     * This is separate from Enum.name(): item.name gives the key string, while item.name() gives
     * the constant identifier such as EXAMINE_SCAN_MODE_CONFIG.
     */
    public final String name;

    UserStorageOperateConfigType(String name) {
        this.name = name;
    }
}
