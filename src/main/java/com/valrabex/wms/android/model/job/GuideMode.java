/*
 * Guide modes keyed 1, 2, 3, 4 and 6, each with a string resource; no constant has key 5.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum GuideMode {

    BATCH(1, R.string.guide_mode_batch),
    PRIORITY(2, R.string.guide_mode_priority),
    LOC_INV(3, R.string.guide_mode_packs),
    HISTORY(4, R.string.guide_mode_history),
    ADDITIONAL(6, R.string.guide_mode_additional);

    private final int resId;
    public final int key;

    GuideMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Linear scan over the constants; a key without a constant, such as 5, returns null, and there
     * is no reverse lookup from text.
     */
    public static String getValueByKey(Context context, int key) {
        for (GuideMode freeSortingMode : GuideMode.values()) {
            if (freeSortingMode.key == key) {
                return context.getString(freeSortingMode.resId);
            }
        }
        return null;
    }
}
