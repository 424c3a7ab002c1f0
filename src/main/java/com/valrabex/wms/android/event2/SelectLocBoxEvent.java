/*
 * Holds one LocInv reference fixed at construction; getLocInv returns that same object, possibly
 * null.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.model.inv.LocInv;

public class SelectLocBoxEvent {

    private final LocInv locInv;

    public SelectLocBoxEvent(LocInv locInv) {
        this.locInv = locInv;
    }

    public LocInv getLocInv() {
        return locInv;
    }
}
