/*
 * Two pick modes, each pairing a numeric key with a string resource; the static helpers translate
 * between the key and the localized text through a Context and return null when nothing matches.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum PickMode {
    TOTAL(0, R.string.total_pick),
    SINGLE(1, R.string.single_pick);

    /**
     * Compares case-insensitively against each mode's resource text: a value equal to the
     * total_pick text gives 0, and an unmatched or null value gives null.
     */
    public static Integer getKeyByValue(Context context, String value) {
        PickMode[] pickModes = PickMode.values();
        for (PickMode pickMode : pickModes) {
            if (context.getString(pickMode.resId).equalsIgnoreCase(value)) {
                return pickMode.key;
            }
        }
        return null;
    }

    public static String getValueByKey(Context context, int key) {
        PickMode[] pickModes = PickMode.values();
        for (PickMode pickMode : pickModes) {
            if (pickMode.key == key) {
                return context.getString(pickMode.resId);
            }
        }
        return null;
    }

    private final int resId;
    public final int key;

    PickMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
