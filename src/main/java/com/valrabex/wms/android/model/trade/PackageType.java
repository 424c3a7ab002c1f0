/*
 * Package categories that pair a numeric key with a string resource id; labels are resolved
 * through a Context, and the static helpers map between keys and resolved labels by scanning
 * values().
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

public enum PackageType {

    /**
     * 售后包裹
     */
    AFTER_SALE(1, 2131756130),

    /**
     * 订单包裹
     */
    TRADE(2, 2131756132),

    /**
     * 其他包裹
     */
    OTHER(3, 2131756131);

    public final int key;

    public final int resId;

    PackageType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * An unmatched or null label falls back to AFTER_SALE's key 1, while getValueByKey returns
     * null for an unknown key.
     */
    public static int getKeyByValue(Context context, String value) {
        for (PackageType e : PackageType.values()) {
            if (e.getValue(context).equalsIgnoreCase(value)) {
                return e.key;
            }
        }
        return AFTER_SALE.key;
    }

    public static String getValueByKey(Context context, int key) {
        for (PackageType e : PackageType.values()) {
            if (e.key == key) {
                return e.getValue(context);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
