package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvProcessDetail;

/**
 * Holds the InvProcessDetail by reference, so later edits by the sender are visible to receivers.
 */
public class InvProcessDetailHolder {

    private final InvProcessDetail invProcessDetail;

    public InvProcessDetailHolder(InvProcessDetail invProcessDetail) {
        this.invProcessDetail = invProcessDetail;
    }

    public InvProcessDetail getInvProcessDetail() {
        return invProcessDetail;
    }
}
