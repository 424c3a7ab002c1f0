/*
 * Kinds of editable text fields, each with a fixed numeric key from 1 to 12 that stays the same
 * regardless of declaration order.
 */
package com.valrabex.wms.android.model.common;

public enum EditTextType {
    REMARK(1),
    EXPRESS_NO(2),
    DELIVERY(3),
    SHOP(4),
    MOBILE(5),
    SENDER(6),
    BUYER_NICK(7),
    OL_TID(8),
    GOODS_INDUSTRY_EXT_PROP(9),
    INV_PROP_EXT_PROP(10),
    ORIGIN_TRADE_REMARK(11),
    TRADE_REMARK(12);

    public final int key;

    EditTextType(int key) {
        this.key = key;
    }
}
