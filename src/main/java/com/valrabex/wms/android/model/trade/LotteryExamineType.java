/*
 * Release modes for lottery examining, each pairing a numeric key with a string resource id, so
 * the display text is resolved through a Context; the static helpers translate between keys and
 * localized labels by scanning values().
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

public enum LotteryExamineType {

    /**
     * 正常放行
     */
    NORMAL(0, 2131756050),

    /**
     * 头尾验证
     */
    ENDS(1, 2131756048),

    /**
     * 抽查放行
     */
    RANDOM(2, 2131756051),

    /**
     * 头尾验证,抽查放行
     */
    ENDS_AND_RANDOM(3, 2131756049);

    public final int key;

    public final int resId;

    LotteryExamineType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Compares the label against each constant's resolved string, ignoring case; an unmatched or
     * null value falls back to NORMAL's key 0 instead of failing.
     */
    public static int getKeyByValue(Context context, String value) {
        for (LotteryExamineType e : LotteryExamineType.values()) {
            if (e.getValue(context).equalsIgnoreCase(value)) {
                return e.key;
            }
        }
        return NORMAL.key;
    }

    /**
     * Returns null for an unknown key, unlike getKeyByValue, which falls back to a default.
     */
    public static String getValueByKey(Context context, int key) {
        for (LotteryExamineType e : LotteryExamineType.values()) {
            if (e.key == key) {
                return e.getValue(context);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
