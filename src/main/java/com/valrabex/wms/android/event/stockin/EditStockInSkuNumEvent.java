/*
 * Carries one StockInDetail by reference in a final field, with no copy or null check.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;

public class EditStockInSkuNumEvent {
  private final StockInDetail detail;

  public EditStockInSkuNumEvent(StockInDetail detail) {
    this.detail = detail;
  }

  public StockInDetail getDetail() {
    return detail;
  }
}
