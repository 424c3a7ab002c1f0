package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvProcessDetail;

/**
 * Holds the InvProcessDetail by reference. No copy is made and null is not checked.
 */
public class InvProcessDetailBean {
    private final InvProcessDetail invProcessDetail;

    public InvProcessDetailBean(InvProcessDetail invProcessDetail) {
        this.invProcessDetail = invProcessDetail;
    }

    public InvProcessDetail getInvProcessDetail() {
        return invProcessDetail;
    }
}
