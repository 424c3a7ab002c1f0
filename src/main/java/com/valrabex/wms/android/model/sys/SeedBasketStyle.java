/*
 * Two seed basket styles, keyed 0 and 1, each with a string resource. They can be looked up by
 * localized label or by key through a Context.
 */
package com.valrabex.wms.android.model.sys;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum SeedBasketStyle {

    STYLE_1(0, R.string.seed_basket_style1),
    STYLE_2(1, R.string.seed_basket_style2);

    public final int key;
    public final int resId;

    SeedBasketStyle(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Compares labels ignoring case. An unmatched or null value falls back to 1, which is
     * STYLE_2's key.
     */
    public static int getKeyByValue(Context context, String value) {
        for (SeedBasketStyle item : values()) {
            if (item.getValue(context).equalsIgnoreCase(value)) {
                return item.key;
            }
        }
        return 1;
    }

    /**
     * A null key throws NullPointerException on unboxing; an unmatched key such as 2 returns null.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (SeedBasketStyle item : values()) {
            if (item.key == key) {
                return item.getValue(context);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

}
