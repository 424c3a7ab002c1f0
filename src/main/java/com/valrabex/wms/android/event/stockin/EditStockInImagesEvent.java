/*
 * Holds one StockInApply by reference; the receiver sees the same object the poster passed.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInApply;

public class EditStockInImagesEvent {
  private final StockInApply apply;

  public EditStockInImagesEvent(StockInApply apply) {
    this.apply = apply;
  }

  public StockInApply getApply() {
    return apply;
  }
}
