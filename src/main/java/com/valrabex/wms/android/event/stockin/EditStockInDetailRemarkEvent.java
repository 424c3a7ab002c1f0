/*
 * Event carrying one stock-in detail, set once in the constructor and returned by getDetail; a
 * null detail is not rejected.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;

public class EditStockInDetailRemarkEvent {
  private final StockInDetail detail;

  /**
   * Holds the caller's detail reference unchanged.
   */
  public EditStockInDetailRemarkEvent(StockInDetail detail) {
    this.detail = detail;
  }

  public StockInDetail getDetail() {
    return detail;
  }
}
