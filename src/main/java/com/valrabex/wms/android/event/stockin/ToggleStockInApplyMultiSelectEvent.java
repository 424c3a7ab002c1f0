/*
 * Wraps one stock-in apply in a final field; getApply returns that same object, so its state is
 * shared with the sender.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInApply;

public class ToggleStockInApplyMultiSelectEvent {
  private final StockInApply apply;

  /**
   * Keeps the caller's apply reference unchanged.
   */
  public ToggleStockInApplyMultiSelectEvent(StockInApply apply) {
    this.apply = apply;
  }

  public StockInApply getApply() {
    return apply;
  }
}
