/*
 * Defines a single picture type, SN, with integer key 1, for goods unique code pictures.
 */
package com.valrabex.wms.android.model.inv;

public enum SnPicType {
    /**
     * 商品唯一码
     */
    SN(1);


    public final int key;

    SnPicType(int key) {
        this.key = key;
    }
}
