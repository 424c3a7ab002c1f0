/*
 * Wraps one InvProcessDetail in a final field that the constructor sets and the getter returns
 * unchanged, with no null check.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvProcessDetail;

public class EditInvProcessDetailNumEvent {
    private final InvProcessDetail invProcessDetail;

    public EditInvProcessDetailNumEvent(InvProcessDetail invProcessDetail) {
        this.invProcessDetail = invProcessDetail;
    }

    public InvProcessDetail getInvProcessDetail() {
        return invProcessDetail;
    }

}
