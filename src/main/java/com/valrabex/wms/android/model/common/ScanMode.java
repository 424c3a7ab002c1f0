/*
 * Scan modes, each with a key from 0 to 7 and a string resource for its label. Every mode has a
 * resource, so the lookups need no missing-label check.
 */
package com.valrabex.wms.android.model.common;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum ScanMode {
    BAR_CODE(0, R.string.scan_mode_bar_code),
    SKU_CODE(1, R.string.scan_mode_sku_code),
    GOODS_NAME(2, R.string.scan_mode_goods_name),
    BOX_CODE(3, R.string.scan_mode_box_code),
    LOCATOR_CODE(4, R.string.scan_mode_locator_code),
    PRODUCE_BATCH(5, R.string.scan_mode_produce_batch),
    CONSUMABLE(6, R.string.scan_mode_consumable),
    CODE_SET(7, R.string.scan_mode_code_set);

    public final int key;
    private final int resId;

    ScanMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Compares the text, ignoring case, with each localized label in declaration order. Unmatched
     * or null text falls back to BAR_CODE's key 0.
     */
    public static int getKeyByValue(Context context, String value) {
        ScanMode[] types = values();
        for (ScanMode type : types) {
            if (context.getString(type.resId).equalsIgnoreCase(value)) {
                return type.key;
            }
        }

        return BAR_CODE.key;
    }

    /**
     * Returns the localized label for keys 0 to 7 and null for any other key, e.g. 9.
     */
    public static String getValueByKey(Context context, int key) {
        ScanMode[] types = values();
        for (ScanMode type : types) {
            if (type.key == key) {
                return context.getString(type.resId);
            }
        }

        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
