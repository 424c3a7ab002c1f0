/*
 * Defines the card font size choices normal, big and follow-system, keyed 0 to 2, with label
 * resources resolved through a Context. The static lookups walk values() in order and stop at the
 * first match.
 */
package com.valrabex.wms.android.model.user;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品信息卡字体大小
 */
public enum GoodsCardFontStyle {
    NORMAL(0, R.string.goods_card_size_normal),
    BIG(1, R.string.goods_card_size_big),
    FOLLOW_SYSTEM(2, R.string.goods_card_size_follow_system);

    public final int key;
    public final int resId;

    GoodsCardFontStyle(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    /**
     * Any unmatched text, including null since equalsIgnoreCase(null) is false, yields NORMAL's
     * key 0.
     */
    public static int getKeyByValue(Context context, String value) {
        for (GoodsCardFontStyle goodsCardFontStyle : GoodsCardFontStyle.values()) {
            if (context.getString(goodsCardFontStyle.resId).equalsIgnoreCase(value)) {
                return goodsCardFontStyle.key;
            }
        }
        return NORMAL.key;
    }

    /**
     * Key 7 finds nothing and returns null; a null key throws NullPointerException on unboxing.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (GoodsCardFontStyle goodsCardFontStyle : GoodsCardFontStyle.values()) {
            if (goodsCardFontStyle.key == key) {
                return context.getString(goodsCardFontStyle.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
