/*
 * Holds one stock-in detail by reference; getDetail returns the same object the constructor
 * received.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;

public class StockInSingleSkuEvent {
  private final StockInDetail detail;

  public StockInSingleSkuEvent(StockInDetail detail) {
    this.detail = detail;
  }

  public StockInDetail getDetail() {
    return detail;
  }
}
