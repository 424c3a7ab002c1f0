/*
 * Event holding one InvProcessDetail as given. The reference is stored without copying, so any
 * later change the sender makes to the detail is seen by the receiver.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvProcessDetail;

public class SplitProcessDetailEvent {
    private final InvProcessDetail invProcessDetail;

    public SplitProcessDetailEvent(InvProcessDetail invProcessDetail) {
        this.invProcessDetail = invProcessDetail;
    }

    public InvProcessDetail getInvProcessDetail() {
        return invProcessDetail;
    }
}
