/*
 * Enumerates three account verification kinds, each carrying a fixed integer key.
 */
package com.valrabex.wms.android.model.sys;

public enum AccountVerifyType {

    LOGIN(1),
    BIND(2),
    VERIFY(3);

    public final int key;

    AccountVerifyType(int key) {
        this.key = key;
    }

}
