package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvProcessDetail;

/**
 * Same payload as InvProcessDetailHolder, and it is also kept by reference without copying.
 */
public class InvProcessDetailBox {

    private final InvProcessDetail invProcessDetail;

    public InvProcessDetailBox(InvProcessDetail invProcessDetail) {
        this.invProcessDetail = invProcessDetail;
    }

    public InvProcessDetail getInvProcessDetail() {
        return invProcessDetail;
    }
}
