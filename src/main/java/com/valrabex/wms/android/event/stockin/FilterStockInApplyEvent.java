/*
 * Carries one StockInApplyCondition by reference; the receiver reads the same condition object the
 * sender built.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInApplyCondition;

public class FilterStockInApplyEvent {
  private final StockInApplyCondition condition;

  public FilterStockInApplyEvent(StockInApplyCondition condition) {
    this.condition = condition;
  }

  public StockInApplyCondition getCondition() {
    return condition;
  }
}
