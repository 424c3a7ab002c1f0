/*
 * Defines two date entry modes, each pairing a numeric key with a string resource id, and converts
 * between a key and its localized label through an Android Context.
 */
package com.valrabex.wms.android.model.user;

import android.content.Context;

// 日期输入模式
public enum DateInputMode {
    //轮盘选择
    WHEEL_INPUT(0, 2131756546),
    //手工输入
    MANUAL_INPUT(1, 2131756054);

    DateInputMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public final int key;
    public final int resId;

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * Compares value case-insensitively with each mode's label in the current locale; an unmatched
     * or null value falls back to WHEEL_INPUT's key 0.
     */
    public static int getKeyByValue(Context context, String value) {
        for (DateInputMode temp : values()) {
            if (temp.getValue(context).equalsIgnoreCase(value)) {
                return temp.key;
            }
        }
        return WHEEL_INPUT.key;
    }

    /**
     * Returns null for any key other than 0 or 1.
     */
    public static String getValueByKey(Context context, int key) {
        for (DateInputMode temp : values()) {
            if (temp.key == key) {
                return temp.getValue(context);
            }
        }
        return null;
    }
}
