/*
 * Passes one ReturnReason by reference; getReason returns the exact object given to the
 * constructor, null included.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.ReturnReason;

public class SubmitSelectedRefundReasonEvent {
  private final ReturnReason reason;

  public SubmitSelectedRefundReasonEvent(ReturnReason reason) {
    this.reason = reason;
  }

  public ReturnReason getReason() {
    return reason;
  }
}
