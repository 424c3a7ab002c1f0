/*
 * Maps three goods kinds to the int keys 1, 4 and 6 and to localized labels from string resources.
 * Lookups in either direction fall back to NORMAL when nothing matches, so an unknown key such as
 * 2 yields the NORMAL label.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum GoodsType {

    NORMAL(1, R.string.label_goods_type_normal),
    GIFT(4, R.string.label_goods_type_gift),
    CONSUMABLE(6, R.string.label_goods_type_consumable);

    public final int key;

    private final int resId;

    GoodsType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public static int getKeyByValue(Context context, String value) {
        GoodsType[] values = GoodsType.values();
        for (GoodsType type : values) {
            // The comparison ignores case and uses the current locale's text, so a label written
            // in another language maps to NORMAL.
            if (type.getValue(context).equalsIgnoreCase(value)) {
                return type.key;
            }
        }
        return NORMAL.key;
    }

    public static String getValueByKey(Context context, int key) {
        GoodsType[] values = GoodsType.values();
        for (GoodsType type : values) {
            if (type.key == key) {
                return type.getValue(context);
            }
        }
        return NORMAL.getValue(context);
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
