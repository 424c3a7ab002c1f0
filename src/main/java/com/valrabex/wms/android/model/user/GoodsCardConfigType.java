/*
 * Ties each goods card configuration type to an integer key and a localized label, and converts
 * between the two through a Context. Lookups scan values() in declaration order, matching labels
 * case-insensitively and keys by equality.
 */
package com.valrabex.wms.android.model.user;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum GoodsCardConfigType {
    TYPE_STORAGE(0, R.string.goods_card_config_type_storage),
    TYPE_CUSTOM(1, R.string.goods_card_config_type_custom);

    public final int key;
    public final int resId;

    GoodsCardConfigType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    /**
     * Unmatched text, including null since equalsIgnoreCase(null) is false, falls back to
     * TYPE_STORAGE's key 0, so a miss looks the same as a real storage match.
     */
    public static int getKeyByValue(Context context, String value) {
        for (GoodsCardConfigType goodsCardConfigType : GoodsCardConfigType.values()) {
            if (context.getString(goodsCardConfigType.resId).equalsIgnoreCase(value)) {
                return goodsCardConfigType.key;
            }
        }
        return TYPE_STORAGE.key;
    }

    /**
     * Unlike getKeyByValue this returns null for an unknown key such as 5, and a null key throws
     * NullPointerException when unboxed for the comparison.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (GoodsCardConfigType goodsCardConfigType : GoodsCardConfigType.values()) {
            if (goodsCardConfigType.key == key) {
                return context.getString(goodsCardConfigType.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
