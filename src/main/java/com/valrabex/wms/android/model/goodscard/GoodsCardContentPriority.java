/*
 * Defines three priority levels whose keys 1, 2 and 4 are distinct bits, so a set of levels fits
 * in one long; the static lookup turns a single key back into its label.
 */
package com.valrabex.wms.android.model.goodscard;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品卡内容优先级
 *
 */
public enum GoodsCardContentPriority {

    FIRST(1, R.string.goods_card_content_priority_first),
    SECOND(2, R.string.goods_card_content_priority_second),
    THIRD(4, R.string.goods_card_content_priority_third);

    public final long key;
    private final int resId;

    GoodsCardContentPriority(long key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * Only a single-bit key can match; a combined mask such as 3, or a null key, returns null.
     */
    public static String getValueByKey(Context context, Long key) {
        if (key == null)
            return null;
        for (GoodsCardContentPriority type : values())
            if (type.key == key)
                return type.getValue(context);
        return null;
    }

}
