/*
 * Carries one AreaInv reference, set once at construction and returned unchanged by getAreaInv.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.model.inv.AreaInv;

public class ToggleAreaInvEvent {

    private final AreaInv areaInv;

    public ToggleAreaInvEvent(AreaInv areaInv) {
        this.areaInv = areaInv;
    }

    public AreaInv getAreaInv() {
        return areaInv;
    }
}
