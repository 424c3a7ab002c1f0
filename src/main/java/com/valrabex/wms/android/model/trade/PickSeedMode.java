/*
 * Seeding modes that pair a key with a string resource; the static helpers map a key to its
 * localized text and back through a Context.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 分拣模式
 */
public enum PickSeedMode {
    PICK_AND_SEED(0, R.string.pick_and_seed),
    PICK_BEFORE_SEED(1, R.string.pick_before_seed);

    private final int resId;
    public final int key;

    PickSeedMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Returns a boxed Integer so that a miss can be null; unboxing the result straight into an int
     * would throw NullPointerException.
     */
    public static Integer getKeyByValue(Context context, String value) {
        PickSeedMode[] modes = PickSeedMode.values();
        for (PickSeedMode mode : modes) {
            if (context.getString(mode.resId).equalsIgnoreCase(value)) {
                return mode.key;
            }
        }
        return null;
    }

    /**
     * Scans both modes in order: key 1 gives the pick_before_seed text, and any key other than 0
     * or 1 gives null.
     */
    public static String getValueByKey(Context context, int key) {
        PickSeedMode[] pickModes = PickSeedMode.values();
        for (PickSeedMode pickMode : pickModes) {
            if (pickMode.key == key) {
                return context.getString(pickMode.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
