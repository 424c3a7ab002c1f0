/*
 * Carries one StockInProduceBatch by reference, so edits made through it act on the poster's
 * object.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInProduceBatch;

public class EditStockInProduceBatchSkuNumEvent {
  private final StockInProduceBatch batch;

  public EditStockInProduceBatchSkuNumEvent(StockInProduceBatch batch) {
    this.batch = batch;
  }

  public StockInProduceBatch getBatch() {
    return batch;
  }
}
