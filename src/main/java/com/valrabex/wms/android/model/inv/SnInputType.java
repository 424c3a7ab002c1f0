/*
 * Assigns integer keys to serial input modes: 0 for a goods unique code, 1 for a remark only.
 */
package com.valrabex.wms.android.model.inv;

public enum SnInputType {
    /**
     * 商品唯一码
     */
    SN(0),

    /**
     * 仅存备注
     */
    REMARK(1);


    public final int key;

    SnInputType(int key) {
        this.key = key;
    }
}
