/*
 * Maps integer status keys for locator boxes to localized label string resources.
 */
package com.valrabex.wms.android.model.inv;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum LocBoxStatus {

    UNUSED(1, R.string.act_loc_box_status_unused),
    LOCKED(2, R.string.act_loc_box_status_locked),
    /**
     * Keys do not follow declaration order (USED is 0), so look a status up by key, never by
     * ordinal.
     */
    USED(0, R.string.act_loc_box_status_used),
    WAIT_UNUSED(3, R.string.act_rule_loc_box_status_wait_unused),
    USING(4, R.string.act_rule_loc_box_status_using);

    private final int resId;

    public final int key;

    LocBoxStatus(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Scans every constant for a matching key and resolves that constant's label through the
     * Context; an unknown key such as 5 returns null.
     */
    public static String getValueByKey(Context context, int key) {
        LocBoxStatus[] values = LocBoxStatus.values();
        for (LocBoxStatus status : values) {
            if (status.key == key) {
                return context.getString(status.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
