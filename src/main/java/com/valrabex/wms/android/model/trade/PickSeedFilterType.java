/*
 * Seeding filter kinds (owner, delivery, shop), each linking an integer key to a string resource,
 * with lookups between the key and the localized text.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 分拣筛选条件类型
 */
public enum PickSeedFilterType {
    OWNER(0, R.string.order_filter_owner),
    DELIVERY(1, R.string.order_filter_delivery),
    SHOP(2, R.string.order_filter_shop);

    public final int resId;
    public final int key;

    PickSeedFilterType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Unlike the null-returning lookups, this returns -1 when no label matches case-insensitively;
     * a null value matches nothing and also gives -1.
     */
    public static int getKeyByValue(Context context, String value) {
        for (PickSeedFilterType type : values()) {
            if (type.getValue(context).equalsIgnoreCase(value)) {
                return type.key;
            }
        }
        return -1;
    }

    public static String getValueByKey(Context context, int key) {
        for (PickSeedFilterType type : values()) {
            if (type.key == key) {
                return type.getValue(context);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
