/*
 * Holds one PickDetail by reference, set only in the constructor and returned unchanged by
 * getDetail.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.trade.PickDetail;

public class SelectPickSummaryDetailEvent {

    private final PickDetail detail;

    public SelectPickSummaryDetailEvent(PickDetail detail) {
        this.detail = detail;
    }

    public PickDetail getDetail() {
        return this.detail;
    }

}
