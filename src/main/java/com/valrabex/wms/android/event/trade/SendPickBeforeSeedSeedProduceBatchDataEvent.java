/*
 * Bundles one pick-before-seed detail with a list of stock-out produce batches for receivers. It
 * does not extend BaseHolder. Both fields are final and set once in the constructor, and nothing
 * checks that the batches belong to the detail.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPickBeforeSeedSeedProduceBatchDataEvent
{
  private final List<StockOutProduceBatch> batches;
  private final PickBeforeSeedDetail pickBeforeSeedDetail;
  
  /**
   * The detail and the batches are each passed through BeanCopyUtils.deepCopy.
   * PickBeforeSeedDetailEvent keeps the references instead.
   */
  public SendPickBeforeSeedSeedProduceBatchDataEvent(PickBeforeSeedDetail paramPickBeforeSeedDetail, List<StockOutProduceBatch> paramList)
  {
    this.pickBeforeSeedDetail = BeanCopyUtils.deepCopy(paramPickBeforeSeedDetail);
    this.batches = BeanCopyUtils.deepCopy(paramList);
  }
  
  public PickBeforeSeedDetail getPickBeforeSeedDetail()
  {
    return this.pickBeforeSeedDetail;
  }
  
  /**
   * Returns the stored list itself, so an edit by one receiver is seen by the others.
   */
  public List<StockOutProduceBatch> getBatches()
  {
    return this.batches;
  }
}
