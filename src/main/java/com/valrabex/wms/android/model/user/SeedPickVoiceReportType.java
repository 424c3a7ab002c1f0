/*
 * Selects which goods attribute is read aloud during seed picking, keyed 0 to 2, each with a label
 * resource. Unlike the goods card enums, getValueByKey takes a primitive int, so no unboxing
 * occurs.
 */
package com.valrabex.wms.android.model.user;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum SeedPickVoiceReportType {
    GOODS_NAME(0, R.string.seed_pick_voice_report_goods_name),//商品名称
    GOODS_CODE(1, R.string.seed_pick_voice_report_goods_code),//商品编码
    BARCODE(2, R.string.barcode);//条码

    public final int key;
    public final int resId;

    SeedPickVoiceReportType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    /**
     * Compares case-insensitively against each resolved label; unmatched or null text returns
     * GOODS_NAME's key 0.
     */
    public static int getKeyByValue(Context context, String value) {
        for (SeedPickVoiceReportType pickVoiceReportType : SeedPickVoiceReportType.values()) {
            if (context.getString(pickVoiceReportType.resId).equalsIgnoreCase(value)) {
                return pickVoiceReportType.key;
            }
        }
        return GOODS_NAME.key;
    }

    /**
     * An unknown key such as 3 returns null; since key is an int, a null cannot reach this method.
     */
    public static String getValueByKey(Context context, int key) {
        for (SeedPickVoiceReportType pickVoiceReportType : SeedPickVoiceReportType.values()) {
            if (pickVoiceReportType.key == key) {
                return context.getString(pickVoiceReportType.resId);
            }
        }
        return null;
    }

    /**
     * Resolves this constant's label through the given Context.
     */
    public String getValue(Context context) {
        return context.getString(resId);
    }
}
