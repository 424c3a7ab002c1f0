/*
 * Maps each length unit to an integer key and to a display label read from string resources; both
 * lookups scan every constant and fall back to METRE when nothing matches.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品长度单位
 *
 */

public enum GoodsSimpleLengthUnit {

    METRE(0, R.string.unit_length_metre),
    DECIMETRE(1, R.string.unit_length_dm),
    CENTIMETRE(2, R.string.unit_length_cm),
    MILLIMETRE(3, R.string.unit_length_mm);

    public final int key;

    private final int resId;

    GoodsSimpleLengthUnit(int k, int r) {
        key = k;
        resId = r;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * Matches against the label in the context's current language, ignoring case; a null or
     * unknown name matches nothing and yields key 0.
     */
    public static Integer getKeyByValue(Context context, String name) {
        for (GoodsSimpleLengthUnit s : values()) {
            if (s.getValue(context).equalsIgnoreCase(name)) {
                return s.key;
            }
        }
        return METRE.key;
    }

    public static String getValueByKey(Context context, int k) {
        for (GoodsSimpleLengthUnit s : values()) {
            if (s.key == k) {
                return s.getValue(context);
            }
        }
        return METRE.getValue(context);
    }
}
