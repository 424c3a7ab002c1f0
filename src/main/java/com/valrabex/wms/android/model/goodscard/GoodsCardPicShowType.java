/*
 * Lists whether the goods card picture is shown (key 0) or hidden (key 1) and converts between a
 * key and its localized label.
 */
package com.valrabex.wms.android.model.goodscard;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * @desc 商品卡图片显示类型
 *
 */
public enum GoodsCardPicShowType {

    VISIBLE(0, R.string.goods_card_pic_show_type_visible), // 显示, 默认显示
    INVISIBLE(1, R.string.goods_card_pic_show_type_invisible); // 隐藏

    public final int key;
    public final int resId;

    GoodsCardPicShowType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * A null or unknown key returns null, not a default label.
     */
    public static String getValueByKey(Context context, Integer key) {
        if (key == null)
            return null;
        for (GoodsCardPicShowType type : values())
            if (type.key == key)
                return type.getValue(context);
        return null;
    }

    /**
     * Unlike the sibling lookups, returns a primitive int and falls back to VISIBLE's key 0 when
     * no label matches, so an unknown or null label means shown.
     */
    public static int getKeyByValue(Context context, String value) {
        for (GoodsCardPicShowType type : values())
            if (type.getValue(context).equalsIgnoreCase(value))
                return type.key;
        return VISIBLE.key;
    }
}
