/*
 * Carries one StockOutProduceBatch by reference. The constructor does no copying or validation, so
 * a null batch reaches getBatch as null.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.stock.StockOutProduceBatch;

public class EditExamineProduceBatchSkuNumEvent
{
  private final StockOutProduceBatch batch;
  
  public EditExamineProduceBatchSkuNumEvent(StockOutProduceBatch paramStockOutProduceBatch)
  {
    this.batch = paramStockOutProduceBatch;
  }
  
  public StockOutProduceBatch getBatch()
  {
    return this.batch;
  }
}
