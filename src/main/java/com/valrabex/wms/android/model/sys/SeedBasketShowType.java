/*
 * Two display options for seed baskets, each tied to an integer key and a string resource. Lookups
 * run both ways, from a localized label to a key and from a key to a label, through a Context.
 */
package com.valrabex.wms.android.model.sys;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum SeedBasketShowType {

    SHOW_ALL(0, R.string.seed_basket_show_all),
    SHOW_NEED(1, R.string.seed_basket_show_need);

    public final int key;
    public final int resId;

    SeedBasketShowType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Matches each localized label against value ignoring case. An unknown or null value gives 1,
     * the SHOW_NEED key, rather than an error.
     */
    public static int getKeyByValue(Context context, String value) {
        for (SeedBasketShowType item : values()) {
            if (item.getValue(context).equalsIgnoreCase(value)) {
                return item.key;
            }
        }
        return 1;
    }

    /**
     * key is unboxed for the comparison, so a null key throws NullPointerException; a key with no
     * constant gives null.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (SeedBasketShowType item : values()) {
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
