/*
 * Holds a list of PickDetail by reference. Unlike SendContainerPickScanDataEvent, it does not pass
 * the list through deepCopy.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickDetail;

import java.util.List;

public class SubmitContainerPickScanEvent {

    private final List<PickDetail> pickDetails;

    public SubmitContainerPickScanEvent(List<PickDetail> pickDetails) {
        this.pickDetails = pickDetails;
    }

    public List<PickDetail> getPickDetails() {
        return pickDetails;
    }

}
