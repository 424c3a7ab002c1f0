/*
 * Carries one ReturnReason by reference; the receiver gets the same object the sender passed.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.ReturnReason;

public class SelectRefundReasonEvent {

    private final ReturnReason reason;

    public SelectRefundReasonEvent(ReturnReason reason) {
        this.reason = reason;
    }

    public ReturnReason getReason() {
        return this.reason;
    }

}
