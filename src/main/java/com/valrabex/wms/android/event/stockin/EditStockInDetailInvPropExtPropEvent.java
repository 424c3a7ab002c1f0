/*
 * Holds one StockInDetail in a public final field, which can be read directly or through
 * getDetail.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;

public class EditStockInDetailInvPropExtPropEvent {
  public final StockInDetail detail;

  public EditStockInDetailInvPropExtPropEvent(StockInDetail detail) {
    this.detail = detail;
  }

  public StockInDetail getDetail() {
    return detail;
  }
}
