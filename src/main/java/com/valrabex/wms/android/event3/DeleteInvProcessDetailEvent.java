/*
 * Wraps one InvProcessDetail by reference. getInvProcessDetail returns the same object the
 * constructor received, so outside edits to it stay visible.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvProcessDetail;

public class DeleteInvProcessDetailEvent {

    private final InvProcessDetail invProcessDetail;

    public DeleteInvProcessDetailEvent(InvProcessDetail invProcessDetail) {
        this.invProcessDetail = invProcessDetail;
    }

    public InvProcessDetail getInvProcessDetail() {
        return invProcessDetail;
    }
}
