/*
 * Maps three review modes, total and the two difference directions, to keys 1 to 3 and to
 * localized labels from string resources. Each lookup scans values() in order.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum InvReviewMode {

    TOTAL(1, R.string.inv_review_mode_total),

    DIFF_MORE(2, R.string.inv_review_mode_diff_more),

    DIFF_LESS(3, R.string.inv_review_mode_diff_less);

    private final int resId;
    public final int key;

    InvReviewMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context){
        return context.getString(this.resId);
    }

    public static int getKeyByValue(Context context, String value) {
        for (InvReviewMode item: values()) {
            if(item.getValue(context).equalsIgnoreCase(value)) return item.key;
        }
        // Unlike InvProcessType, an unknown or null label yields -1, so callers can detect a miss.
        return -1;
    }

    public static String getValueByKey(Context context, int key) {
        for (InvReviewMode item: values()) {
            if(item.key == key) return item.getValue(context);
        }
        return null;
    }
}
