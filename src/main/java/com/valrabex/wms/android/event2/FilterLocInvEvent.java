/*
 * Wraps one LocInvCondition, stored as given without copy or null check and returned unchanged by
 * getLocInvCondition.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.model.inv.LocInvCondition;

public class FilterLocInvEvent {

    private final LocInvCondition locInvCondition;

    public FilterLocInvEvent(LocInvCondition locInvCondition) {
        this.locInvCondition = locInvCondition;
    }

    public LocInvCondition getLocInvCondition() {
        return locInvCondition;
    }

}
