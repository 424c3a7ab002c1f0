/*
 * Lists the three goods card font choices with numeric keys 0 to 2 and label resources, and maps
 * between a key and its localized label.
 */
package com.valrabex.wms.android.model.goodscard;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品卡字体
 *
 */
public enum GoodsCardFontStyle {

    NORMAL(0, R.string.goods_card_font_normal),
    LARGE(1, R.string.goods_card_font_large),
    SYSTEM(2, R.string.goods_card_font_system);

    public final int key;
    public final int resId;

    GoodsCardFontStyle(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * Null or unknown keys, such as 3, return null.
     */
    public static String getValueByKey(Context context, Integer key) {
        if (key == null)
            return null;
        for (GoodsCardFontStyle type : values())
            if (type.key == key)
                return type.getValue(context);
        return null;
    }

    /**
     * Compares labels ignoring case in the context's language; no match, or a null value, returns
     * null.
     */
    public static Integer getKeyByValue(Context context, String value) {
        for (GoodsCardFontStyle type : values())
            if (type.getValue(context).equalsIgnoreCase(value))
                return type.key;
        return null;
    }
}
