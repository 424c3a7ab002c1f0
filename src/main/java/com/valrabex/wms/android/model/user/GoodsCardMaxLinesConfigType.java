/*
 * Names the two line-limit settings for a goods card's main and second info, keyed 0 and 1, each
 * paired with a label resource. Conversion between a label and its key goes through
 * Context.getString, so results follow the active locale.
 */
package com.valrabex.wms.android.model.user;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品信息卡 第一数据和第二数据最大行数类型
 */

public enum GoodsCardMaxLinesConfigType {
    TYPE_MAIN_INFO(0, R.string.goods_card_main_info_max_lines),
    TYPE_SECOND_INFO(1, R.string.goods_card_second_info_max_lines);

    public final int key;
    public final int resId;

    GoodsCardMaxLinesConfigType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * When the text matches neither label, the key of TYPE_MAIN_INFO, 0, is returned rather than
     * an error.
     */
    public static int getKeyByValue(Context context, String value) {
        for (GoodsCardMaxLinesConfigType goodsCardMaxLinesConfigType : GoodsCardMaxLinesConfigType.values()) {
            if (context.getString(goodsCardMaxLinesConfigType.resId).equalsIgnoreCase(value)) {
                return goodsCardMaxLinesConfigType.key;
            }
        }
        return TYPE_MAIN_INFO.key;
    }

    /**
     * Returns the label for key 0 or 1, null for any other key, and throws NullPointerException
     * for a null key.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (GoodsCardMaxLinesConfigType goodsCardMaxLinesConfigType : GoodsCardMaxLinesConfigType.values()) {
            if (goodsCardMaxLinesConfigType.key == key) {
                return context.getString(goodsCardMaxLinesConfigType.resId);
            }
        }
        return null;
    }

    /**
     * Resolves this constant's label in the given Context's locale.
     */
    public String getValue(Context context) {
        return context.getString(resId);
    }
}
