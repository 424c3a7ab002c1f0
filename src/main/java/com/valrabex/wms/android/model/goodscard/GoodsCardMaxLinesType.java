/*
 * Names the two card rows whose maximum line count can be set, the main row with key 0 and the
 * secondary row with key 1, and converts between key and localized label.
 */
package com.valrabex.wms.android.model.goodscard;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * @desc 商品卡主次行最大行数的类型
 *
 */
public enum GoodsCardMaxLinesType {

    TYPE_MAIN_INFO(0, R.string.goods_card_max_line_type_main_info), // 主行
    TYPE_SECOND_INFO(1, R.string.goods_card_max_line_type_second_info); // 次行

    public final int key;
    public final int resId;

    GoodsCardMaxLinesType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * Returns null for a null key or for any key other than 0 and 1.
     */
    public static String getValueByKey(Context context, Integer key) {
        if (key == null)
            return null;
        for (GoodsCardMaxLinesType type : values())
            if (type.key == key)
                return type.getValue(context);
        return null;
    }

    /**
     * The label match ignores case and depends on the context's locale; no match gives null.
     */
    public static Integer getKeyByValue(Context context, String value) {
        for (GoodsCardMaxLinesType type : values())
            if (type.getValue(context).equalsIgnoreCase(value))
                return type.key;
        return null;
    }


}
