/*
 * Event carrying one stock-in apply, set once in the constructor and returned by getApply; a null
 * apply is stored as is.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInApply;

public class EditStockInReceiveTimeEvent {
  private final StockInApply apply;

  /**
   * Holds the given apply by reference, unchanged.
   */
  public EditStockInReceiveTimeEvent(StockInApply apply) {
    this.apply = apply;
  }

  public StockInApply getApply() {
    return apply;
  }
}
