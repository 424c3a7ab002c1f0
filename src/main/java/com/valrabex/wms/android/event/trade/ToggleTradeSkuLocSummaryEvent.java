/*
 * Wraps one PickDetailSummary by reference. No copy is made, so changes to it after construction
 * show through getPickDetailSummary.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickDetailSummary;

public class ToggleTradeSkuLocSummaryEvent {

    private final PickDetailSummary pickDetailSummary;

    public ToggleTradeSkuLocSummaryEvent(PickDetailSummary pickDetailSummary) {
        this.pickDetailSummary = pickDetailSummary;
    }

    public PickDetailSummary getPickDetailSummary() {
        return pickDetailSummary;
    }

}
