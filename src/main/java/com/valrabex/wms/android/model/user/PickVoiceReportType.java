/*
 * Lists three items a pick voice report can use, each with a numeric key and a string resource id,
 * and maps between keys and localized labels in both directions.
 */
package com.valrabex.wms.android.model.user;

import android.content.Context;

public enum PickVoiceReportType {
    GOODS_NAME(0, 2131755899),
    GOODS_CODE(1, 2131755893),
    BARCODE(2, 2131755672);

    PickVoiceReportType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public final int key;
    public final int resId;

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * Matches each label case-insensitively; unmatched or null input yields GOODS_NAME's key 0.
     */
    public static int getKeyByValue(Context context, String value) {
        for (PickVoiceReportType temp : values()) {
            if (temp.getValue(context).equalsIgnoreCase(value)) {
                return temp.key;
            }
        }
        return GOODS_NAME.key;
    }

    /**
     * Keys outside 0 to 2 return null.
     */
    public static String getValueByKey(Context context, int key) {
        for (PickVoiceReportType temp : values()) {
            if (temp.key == key) {
                return temp.getValue(context);
            }
        }
        return null;
    }
}
