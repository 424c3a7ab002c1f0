/*
 * Event carrying one LocInv. The reference is stored unchanged and shared with the receiver.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.inv.LocInv;

public class ToggleLocInvSelectedEvent {

    private final LocInv locInv;

    public ToggleLocInvSelectedEvent(LocInv locInv) {
        this.locInv = locInv;
    }

    public LocInv getLocInv() {
        return locInv;
    }
}
