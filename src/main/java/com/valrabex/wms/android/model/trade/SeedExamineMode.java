/*
 * Seeding examine modes (single, batch, seed code), each tying a key to a string resource, with
 * lookups between the key and the localized text.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 分拣复核方式
 */
public enum SeedExamineMode {
    SINGLE(0, R.string.examine_single),
    BATCH(1, R.string.examine_batch),
    SEED_CODE(2, R.string.examine_code);

    public final int key;
    private final int resId;

    SeedExamineMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * A label that matches no mode falls back to SINGLE's key, 0, rather than null or -1, so a
     * miss looks the same as a real single-mode match.
     */
    public static int getKeyByValue(Context context, String value) {
        SeedExamineMode[] modes = SeedExamineMode.values();
        for (SeedExamineMode mode : modes) {
            if (context.getString(mode.resId).equalsIgnoreCase(value)) {
                return mode.key;
            }
        }
        return SeedExamineMode.SINGLE.key;
    }

    /**
     * Returns null for any key outside 0 to 2.
     */
    public static String getValueByKey(Context context, int key) {
        SeedExamineMode[] examineModes = SeedExamineMode.values();
        for (SeedExamineMode examineMode : examineModes) {
            if (examineMode.key == key) {
                return context.getString(examineMode.resId);
            }
        }
        return null;
    }


    public String getValue(Context context) {
        return context.getString(resId);
    }
}
