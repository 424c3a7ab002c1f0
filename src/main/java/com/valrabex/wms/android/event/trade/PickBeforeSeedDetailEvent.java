/*
 * Carries a pick-before-seed detail together with its stock-out produce batches and exposes both
 * through getters; nothing is checked, so either may be null.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetail;

import java.util.List;

public class PickBeforeSeedDetailEvent
{
  /**
   * Final fields: the references cannot be swapped after construction, though the list contents
   * can still change.
   */
  private final List<StockOutProduceBatch> batches;
  private final PickBeforeSeedDetail pickBeforeSeedDetail;
  
  /**
   * Both the detail and the batches are kept by reference. SendPickBeforeSeedSeedProduceBatchDataEvent stores
   * deepCopy results instead.
   */
  public PickBeforeSeedDetailEvent(PickBeforeSeedDetail paramPickBeforeSeedDetail, List<StockOutProduceBatch> paramList)
  {
    this.pickBeforeSeedDetail = paramPickBeforeSeedDetail;
    this.batches = paramList;
  }
  
  public PickBeforeSeedDetail getPickBeforeSeedDetail()
  {
    return this.pickBeforeSeedDetail;
  }
  
  public List<StockOutProduceBatch> getBatches()
  {
    return this.batches;
  }
}
