/*
 * Lists the two goods card configuration types, each pairing a numeric key with a string resource,
 * and converts between the key and the label text for the given context.
 */
package com.valrabex.wms.android.model.goodscard;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品卡配置类型
 *
 */
public enum GoodsCardConfigType {

    TYPE_STORAGE(0, R.string.goods_card_config_type_storage), // 库存码
    TYPE_CUSTOM(1, R.string.goods_card_config_type_custom); // 自定义码

    public final int key;
    public final int resId;

    GoodsCardConfigType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * A null or unmatched key yields null; a match returns that type's localized label.
     */
    public static String getValueByKey(Context context, Integer key) {
        if (key == null)
            return null;
        for (GoodsCardConfigType type : values())
            if (type.key == key)
                return type.getValue(context);
        return null;
    }

    /**
     * Matches the localized label ignoring case, so the result follows the context's language; a
     * null or unknown label gives null.
     */
    public static Integer getKeyByValue(Context context, String value) {
        for (GoodsCardConfigType type : values())
            if (type.getValue(context).equalsIgnoreCase(value))
                return type.key;
        return null;
    }

}
