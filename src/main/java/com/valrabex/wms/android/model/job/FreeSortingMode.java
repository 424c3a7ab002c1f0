/*
 * Six free sorting modes keyed 1 to 6, each with a string resource; the helpers convert between a
 * key and its localized label through a Context, and getValue resolves a single constant's label.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum FreeSortingMode {

    LOGICAL_AREA(1, R.string.free_sorting_mode_logical_area),
    STORAGE_AREA(2, R.string.free_sorting_mode_storage_area),
    OWNER(3, R.string.free_sorting_mode_owner),
    GOOD_BRAND(4, R.string.free_sorting_mode_good_brand),
    GOOD_CATEGORY(5, R.string.free_sorting_mode_good_category),
    GOOD_GRADE(6, R.string.free_sorting_mode_good_grade);

    private final int resId;

    public final int key;

    FreeSortingMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Scans constants in declaration order and returns the first whose label equals value ignoring
     * case; with no match it returns 0, which no constant uses as its key, unlike the other mode
     * enums that fall back to a real constant.
     */
    public static int getKeyByValue(Context context, String value) {
        for (FreeSortingMode freeSortingMode : FreeSortingMode.values()) {
            if (context.getString(freeSortingMode.resId).equalsIgnoreCase(value)) return freeSortingMode.key;
        }
        return 0;
    }

    /**
     * Returns null for keys outside 1 to 6.
     */
    public static String getValueByKey(Context context, int key) {
        for (FreeSortingMode freeSortingMode : FreeSortingMode.values()) {
            if (freeSortingMode.key == key) {
                return context.getString(freeSortingMode.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
