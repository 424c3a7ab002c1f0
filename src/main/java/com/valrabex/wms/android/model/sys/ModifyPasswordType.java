/*
 * Tells SETTING (key 0) from MODIFY (key 1) when a password screen is opened.
 */
package com.valrabex.wms.android.model.sys;

public enum ModifyPasswordType {

    SETTING(0),
    MODIFY(1);

    public final int key;

    ModifyPasswordType(int key) {
        this.key = key;
    }

}
