/*
 * Wraps one InvProcessDetail by reference, the same payload type as DeleteInvProcessDetailEvent;
 * getInvProcessDetail returns it unchanged, with no copying.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvProcessDetail;

public class EditInvProcessDetailLocatorEvent {
    private final InvProcessDetail invProcessDetail;

    public EditInvProcessDetailLocatorEvent(InvProcessDetail invProcessDetail) {
        this.invProcessDetail = invProcessDetail;
    }

    public InvProcessDetail getInvProcessDetail() {
        return invProcessDetail;
    }

}
