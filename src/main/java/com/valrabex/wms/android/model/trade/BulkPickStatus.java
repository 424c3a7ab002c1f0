/*
 * Five pick states of a bulk task, keyed 1 to 5, each with a string resource. getValueByKey turns
 * a stored key into its localized label.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum BulkPickStatus {

    NONE(1, R.string.bulk_pick_status_none),
    PICKING(2, R.string.bulk_pick_status_picking),
    FINISHED(3, R.string.bulk_pick_status_finished),
    CLOSED(4, R.string.bulk_pick_status_closed),
    WAIT_CLOSE(5, R.string.bulk_pick_status_wait_close);

    public final int key;
    /**
     * Private, so labels are reachable only through getValueByKey.
     */
    private final int resId;

    BulkPickStatus(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Scans values() for the key and resolves the label through the Context. Keys outside 1 to 5,
     * such as 0, give null.
     */
    public static String getValueByKey(Context context, int key) {
        for (BulkPickStatus item : BulkPickStatus.values()) {
            if (item.key == key) {
                return context.getString(item.resId);
            }
        }
        return null;
    }

}
