/*
 * Maps inventory type keys (ALL -1, SKU 0, BOX 1) to localized labels and back.
 */
package com.valrabex.wms.android.model.inv;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum LocInvType {

    ALL(-1, R.string.menu_all),

    SKU(0, R.string.text_inv_type_sku),

    BOX(1, R.string.text_inv_type_box);

    private final int resId;

    public final int key;

    LocInvType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Matches the localized label without regard to case, and the first match in declaration order
     * wins; a null or unmatched value returns null instead of a key.
     */
    public static Integer getKeyByValue(Context context, String value) {
        LocInvType[] values = LocInvType.values();
        for (LocInvType type : values) {
            String v = type.getValue(context);
            if (v.equalsIgnoreCase(value)) return type.key;
        }
        return null;
    }

    /**
     * Scans the constants in order; a key other than -1, 0 or 1 returns null.
     */
    public static String getValueByKey(Context context, int key) {
        LocInvType[] values = LocInvType.values();
        for (LocInvType type : values) {
            if (type.key == key) return type.getValue(context);
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

}
