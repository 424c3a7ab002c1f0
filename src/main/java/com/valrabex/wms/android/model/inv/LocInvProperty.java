/*
 * Maps inventory property keys to localized labels and back, with ALL at key -1.
 */
package com.valrabex.wms.android.model.inv;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 库存属性
 */
public enum LocInvProperty {

    ALL(-1, R.string.menu_all),

    NORMAL(1, R.string.text_inv_property_normal),

    DEFECTIVE(2, R.string.text_inv_property_defective);

    private final int resId;

    public final int key;

    LocInvProperty(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Compares each constant's localized label with value, ignoring case, in declaration order,
     * and returns the first key found; an unknown or null label yields null, since
     * equalsIgnoreCase(null) is false.
     */
    public static Integer getKeyByValue(Context context, String value) {
        LocInvProperty[] values = LocInvProperty.values();
        for (LocInvProperty property : values) {
            String v = property.getValue(context);
            if (v.equalsIgnoreCase(value)) return property.key;
        }
        return null;
    }

    /**
     * Returns null when no constant has the key, for example key 0.
     */
    public static String getValueByKey(Context context, int key) {
        LocInvProperty[] values = LocInvProperty.values();
        for (LocInvProperty property : values) {
            if (property.key == key) return property.getValue(context);
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

}
