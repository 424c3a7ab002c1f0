/*
 * Three bill status filters, each pairing an integer key with a string resource id: ALL uses -1,
 * UNDERWAY 2 and PARTLY 3. Labels are resolved from the Context at call time.
 */
package com.valrabex.wms.android.model.stock;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum StockInApplyStatus {

    ALL(-1, R.string.sys_all),
    UNDERWAY(2, R.string.psin_executing),
    PARTLY(3, R.string.psin_partly_completed);

    public final int key;
    public final int resId;

    StockInApplyStatus(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * An unmatched label returns -1, the same key as ALL, so the result cannot tell an unknown
     * label from ALL.
     */
    public static int getKeyByValue(Context context, String value) {
        for (StockInApplyStatus role : StockInApplyStatus.values()) {
            if (context.getString(role.resId).equalsIgnoreCase(value)) {
                return role.key;
            }
        }
        return -1;
    }

    /**
     * Keys other than -1, 2 and 3 return null.
     */
    public static String getValueByKey(Context context, int key) {
        for (StockInApplyStatus role : StockInApplyStatus.values()) {
            if (role.key == key) {
                return context.getString(role.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(this.resId);
    }
}
