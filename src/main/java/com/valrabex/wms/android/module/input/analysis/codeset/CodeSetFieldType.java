/*
 * Field types a code can be cut into, each with the integer key used in rules and results and a
 * string resource for its display name. getValueByKey scans the constants and returns null when no
 * key matches; its key must not be null, since it is unboxed for the comparison.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 集合码解析字段类型
 */
public enum CodeSetFieldType {
    // 无效文字-配置占位规则
    INVALID_TEXT(-1, R.string.field_name_invalid_text),
    // 商品码
    GOODS_BARCODE(101, R.string.field_name_outbound_order_barcode),
    // 生产批次-批次码
    PRODUCE_BATCH_BATCH_CODE(201, R.string.field_name_goods_inventory_produce_batch_code),
    // 序列号
    SN_CODE(301, R.string.field_name_goods_sn)
    ;
    // 'fieldType'
    public final int key;
    // 字段名
    public final int resId;

    CodeSetFieldType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public static String getValueByKey(Context context, Integer key) {
        for (CodeSetFieldType type : values()) {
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
