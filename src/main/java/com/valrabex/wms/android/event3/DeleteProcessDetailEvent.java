package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvProcessDetail;

/**
 * Same payload as DeleteInvProcessDetailEvent, and it is also kept by reference without copying.
 */
public class DeleteProcessDetailEvent {

    private final InvProcessDetail invProcessDetail;

    public DeleteProcessDetailEvent(InvProcessDetail invProcessDetail) {
        this.invProcessDetail = invProcessDetail;
    }

    public InvProcessDetail getInvProcessDetail() {
        return invProcessDetail;
    }
}
