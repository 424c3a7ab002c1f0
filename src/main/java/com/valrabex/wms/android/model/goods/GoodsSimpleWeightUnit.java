/*
 * Maps each weight unit to an integer key and a label from string resources; both lookups scan
 * every constant and fall back to GRAM when nothing matches.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品重量单位
 *
 */

public enum GoodsSimpleWeightUnit {

    KILOGRAM(0, R.string.unit_weight_kg),
    GRAM(1, R.string.unit_weight_g),
    MILLIGRAM(2, R.string.unit_weight_mg);

    public final int key;

    private final int resId;

    GoodsSimpleWeightUnit(int k, int r) {
        key = k;
        resId = r;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    public static Integer getKeyByValue(Context context, String name) {
        for (GoodsSimpleWeightUnit s : values()) {
            if (s.getValue(context).equalsIgnoreCase(name)) {
                return s.key;
            }
        }
        return GRAM.key;
    }

    /**
     * Example: key 7 matches no unit, so the GRAM label is returned rather than null.
     */
    public static String getValueByKey(Context context, int k) {
        for (GoodsSimpleWeightUnit s : values()) {
            if (s.key == k) {
                return s.getValue(context);
            }
        }
        return GRAM.getValue(context);
    }
}
