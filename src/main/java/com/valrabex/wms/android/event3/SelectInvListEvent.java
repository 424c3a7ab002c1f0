/*
 * Carries a LocInv list by reference, unlike the Send events here, which store a
 * BeanCopyUtils.deepCopy result.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.inv.LocInv;

import java.util.List;

public class SelectInvListEvent {
    private final List<LocInv> locInvs;

    public SelectInvListEvent(List<LocInv> locInvs) {
        this.locInvs = locInvs;
    }

    public List<LocInv> getLocInvs() {
        return locInvs;
    }
}
