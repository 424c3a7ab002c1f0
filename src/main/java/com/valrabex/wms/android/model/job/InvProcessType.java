/*
 * Maps the two inventory process kinds, combine and split, between an int key and a label read
 * from string resources. Each lookup scans values() in declaration order and gets the text from
 * the given Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum InvProcessType {

    COMBINE(1, R.string.inv_process_type_combine_state),

    SPLIT(2, R.string.inv_process_type_split_state);

    private final int resId;
    public final int key;

    InvProcessType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context){
        return context.getString(this.resId);
    }

    public static int getKeyByValue(Context context, String value) {
        for (InvProcessType item: values()) {
            if(item.getValue(context).equalsIgnoreCase(value)) return item.key;
        }
        // A null or unmatched label falls back to COMBINE's key 1 rather than a sentinel, so
        // callers cannot tell a miss from a real combine.
        return COMBINE.key;
    }

    public static String getValueByKey(Context context, int key) {
        for (InvProcessType item: values()) {
            if(item.key == key) return item.getValue(context);
        }
        return null;
    }
}
