/*
 * Carries one StockInDetail by reference in a private final field, returned unchanged by
 * getDetail.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;

public class EditStockInDetailLocatorEvent {
  private final StockInDetail detail;

  public EditStockInDetailLocatorEvent(StockInDetail detail) {
    this.detail = detail;
  }

  public StockInDetail getDetail() {
    return detail;
  }
}
