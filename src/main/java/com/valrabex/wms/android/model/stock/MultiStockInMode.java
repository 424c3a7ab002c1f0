/*
 * Two multi-stock-in modes, each pairing an integer key with a string resource id; labels are read
 * from the Context at call time.
 */
package com.valrabex.wms.android.model.stock;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum MultiStockInMode {

    APPLY_STOCK_IN(0, R.string.storage_in_cpcn),
    NO_APPLY_STOCK_IN(1, R.string.storage_in_cmmn);

    public final int key;
    public final int resId;

    MultiStockInMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Matches the label case-insensitively against each mode's resolved string. An unmatched or
     * null value falls back to NO_APPLY_STOCK_IN, key 1, rather than failing.
     */
    public static int getKeyByValue(Context context, String value) {
        for (MultiStockInMode role : MultiStockInMode.values()) {
            if (context.getString(role.resId).equalsIgnoreCase(value)) {
                return role.key;
            }
        }
        return NO_APPLY_STOCK_IN.key;
    }

    /**
     * The Integer key is unboxed for the comparison, so a null key throws NullPointerException; a
     * key other than 0 or 1 returns null.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (MultiStockInMode role : MultiStockInMode.values()) {
            if (role.key == key) {
                return context.getString(role.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(this.resId);
    }
}
