/*
 * Four batch states keyed 0 to 3, each with a string resource. A label can be resolved either from
 * a stored key or from a constant in hand.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum BulkStatus {

    // 批次状态 0未开始 1拣货中 2拣货完成 3已关闭

    NONE(0, R.string.bulk_status_none),
    PICKING(1, R.string.bulk_status_picking),
    FINISHED(2, R.string.bulk_status_finished),
    CLOSED(3, R.string.bulk_status_closed);

    public final int key;
    private final int resId;

    BulkStatus(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Unknown keys, such as 4, give null. The Context supplies the resources and locale for the
     * label.
     */
    public static String getValueByKey(Context context, int key) {
        for (BulkStatus item : BulkStatus.values()) {
            if (item.key == key) {
                return context.getString(item.resId);
            }
        }
        return null;
    }

    /**
     * Same lookup as getValueByKey, but for a constant already held.
     */
    public String getValue(Context context) {
        return context.getString(resId);
    }

}
