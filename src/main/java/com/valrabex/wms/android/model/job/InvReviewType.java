/*
 * Maps the locator-based and SKU-based review types to keys 1 and 2, and back to localized labels
 * resolved through the supplied Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum  InvReviewType {

    LOCATOR(1, R.string.inv_review_type_locator),

    SKU(2, R.string.inv_review_type_sku);

    private final int resId;
    public final int key;

    InvReviewType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context){
        return context.getString(this.resId);
    }

    public static int getKeyByValue(Context context, String value) {
        for (InvReviewType item: values()) {
            if(item.getValue(context).equalsIgnoreCase(value)) return item.key;
        }
        // -1 signals that no label matched. This includes a null label, because
        // equalsIgnoreCase(null) is false.
        return -1;
    }

    public static String getValueByKey(Context context, int key) {
        for (InvReviewType item: values()) {
            if(item.key == key) return item.getValue(context);
        }
        return null;
    }
}
