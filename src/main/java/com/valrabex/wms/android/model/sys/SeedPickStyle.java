/*
 * Two seed pick styles, paging (key 0) and merge (key 1), each with a string resource. They can be
 * looked up by localized label or by key through a Context.
 */
package com.valrabex.wms.android.model.sys;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum SeedPickStyle {

    STYLE_PAGING(0, R.string.seed_pick_style_paging),
    STYLE_MERGE(1, R.string.seed_pick_style_merge);

    public final int key;
    public final int resId;

    SeedPickStyle(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Compares labels ignoring case. An unmatched or null value falls back to 1, which is
     * STYLE_MERGE's key, not STYLE_PAGING's.
     */
    public static int getKeyByValue(Context context, String value) {
        for (SeedPickStyle item : values()) {
            if (item.getValue(context).equalsIgnoreCase(value)) {
                return item.key;
            }
        }
        return 1;
    }

    /**
     * A null key throws NullPointerException on unboxing; an unmatched key returns null.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (SeedPickStyle item : values()) {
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
