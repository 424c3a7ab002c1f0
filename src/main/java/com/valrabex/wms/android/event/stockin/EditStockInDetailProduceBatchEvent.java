/*
 * Holds one StockInDetail by reference; it has the same shape as EditStockInSkuNumEvent and
 * differs only in type.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;

public class EditStockInDetailProduceBatchEvent {
  private final StockInDetail detail;

  public EditStockInDetailProduceBatchEvent(StockInDetail detail) {
    this.detail = detail;
  }

  public StockInDetail getDetail() {
    return detail;
  }
}
