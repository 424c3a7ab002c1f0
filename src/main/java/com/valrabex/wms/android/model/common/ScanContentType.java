/*
 * Scan content kinds, each pairing a numeric key with a string resource for its label.
 * LOCATOR_CODE has no resource and is marked with -1. The static lookups convert through a Context
 * in both directions, from label text to key and from key to label.
 */
package com.valrabex.wms.android.model.common;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum ScanContentType {
    BAR_CODE(0, R.string.scan_content_type_bar_code),
    BOX_CODE(1, R.string.scan_content_type_box_code),
    PRODUCE_BATCH_NO(2, R.string.scan_content_type_produce_batch),
    SN(3, R.string.scan_content_type_sn),
    LOCATOR_CODE(4, -1), //无资源
    CONSUMABLE_BARCODE(5, R.string.scan_content_type_consumable_code),
    SN_OUTER_BOX(6, R.string.scan_content_type_sn_outer_box),
    SKU_CODE(7,R.string.scan_content_type_sku_code),
    GOODS_NAME(8,R.string.scan_content_type_goods_name),
    CODE_SET(99, R.string.scan_content_type_code_set);//码集

    public final int key;
    private final int resId;

    ScanContentType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Compares the text, ignoring case, with each localized label in declaration order and returns
     * the first match. Text that matches nothing, including null, gives BAR_CODE's key 0.
     */
    public static int getKeyByValue(Context context, String value) {
        ScanContentType[] types = values();
        for (ScanContentType type : types) {
            // types without a string resource cannot match a text value
            if (type.resId != -1 && context.getString(type.resId).equalsIgnoreCase(value)) {
                return type.key;
            }
        }

        return BAR_CODE.key;
    }

    public static String getValueByKey(Context context, int key) {
        ScanContentType[] types = values();
        for (ScanContentType type : types) {
            if (type.key == key) {
                // Returns null both for an unknown key and for LOCATOR_CODE (key 4), which has no
                // label. An unknown key such as 50 falls through to the null below.
                return type.resId != -1 ? context.getString(type.resId) : null;
            }
        }

        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
