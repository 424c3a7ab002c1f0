/*
 * Two fast move operate modes, NORMAL keyed 0 and SERIES keyed 1, each tied to a string resource;
 * the static helpers translate between a key and the text a Context resolves for it.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum FastMoveOperateMode {

    NORMAL(0, R.string.fast_move_operate_mode_normal),
    SERIES(1, R.string.fast_move_operate_mode_series);

    private final int resId;

    public final int key;

    FastMoveOperateMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Matches value against each constant's resolved text, ignoring case; when nothing matches,
     * NORMAL's key 0 comes back, so an unknown label reads as normal mode.
     */
    public static int getKeyByValue(Context context, String value) {
        for (FastMoveOperateMode freeSortingMode : FastMoveOperateMode.values()) {
            if (context.getString(freeSortingMode.resId).equalsIgnoreCase(value)) return freeSortingMode.key;
        }
        return NORMAL.key;
    }

    /**
     * Any key other than 0 or 1 yields null.
     */
    public static String getValueByKey(Context context, int key) {
        for (FastMoveOperateMode freeSortingMode : FastMoveOperateMode.values()) {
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
