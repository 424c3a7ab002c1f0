/*
 * Maps each volume unit to an integer key and to a display label read from string resources;
 * lookups in either direction scan every constant and fall back to CUBIC_CENTIMETRE, not the first
 * constant, when nothing matches.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品体积单位
 *
 */

public enum GoodsSimpleVolumeUnit {

    CUBIC_METRE(0, R.string.unit_volume_cubic_metre),
    CUBIC_DECIMETRE(1, R.string.unit_volume_cubic_dm),
    CUBIC_CENTIMETRE(2, R.string.unit_volume_cubic_cm);

    public final int key;

    private final int resId;

    GoodsSimpleVolumeUnit(int k, int r) {
        key = k;
        resId = r;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * A null or unknown name returns key 2, because equalsIgnoreCase never matches null.
     */
    public static Integer getKeyByValue(Context context, String name) {
        for (GoodsSimpleVolumeUnit s : values()) {
            if (s.getValue(context).equalsIgnoreCase(name)) {
                return s.key;
            }
        }
        return CUBIC_CENTIMETRE.key;
    }

    public static String getValueByKey(Context context, int k) {
        for (GoodsSimpleVolumeUnit s : values()) {
            if (s.key == k) {
                return s.getValue(context);
            }
        }
        return CUBIC_CENTIMETRE.getValue(context);
    }
}
