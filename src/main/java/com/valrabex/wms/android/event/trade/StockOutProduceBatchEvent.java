package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.stock.StockOutProduceBatch;

public class StockOutProduceBatchEvent
{
  private final StockOutProduceBatch batch;
  
  /**
   * Keeps the caller's batch by reference, with no copy made.
   */
  public StockOutProduceBatchEvent(StockOutProduceBatch paramStockOutProduceBatch)
  {
    this.batch = paramStockOutProduceBatch;
  }
  
  public StockOutProduceBatch getBatch()
  {
    return this.batch;
  }
}
