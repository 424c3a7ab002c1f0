/*
 * Wraps one LocInvSummary in a final field; the constructor takes it as is, including null, and
 * getLocInvSummary returns it.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.model.inv.LocInvSummary;

public class ToggleInvSummaryEvent {

    private final LocInvSummary locInvSummary;

    public ToggleInvSummaryEvent(LocInvSummary locInvSummary) {
        this.locInvSummary = locInvSummary;
    }

    public LocInvSummary getLocInvSummary() {
        return locInvSummary;
    }
}
