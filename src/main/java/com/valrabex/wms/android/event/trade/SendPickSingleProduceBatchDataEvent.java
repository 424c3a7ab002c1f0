/*
 * Pairs one pick detail with a list of trades for receivers, without extending BaseHolder. Nothing
 * ties the trades to the detail.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPickSingleProduceBatchDataEvent
{
  /**
   * Set once in the constructor; no setter exists.
   */
  private final PickDetail pickDetail;
  private final List<Trade> trades;
  
  /**
   * The trades come first in the argument list, and both values are passed through
   * BeanCopyUtils.deepCopy.
   */
  public SendPickSingleProduceBatchDataEvent(List<Trade> paramList, PickDetail paramPickDetail)
  {
    this.trades = BeanCopyUtils.deepCopy(paramList);
    this.pickDetail = BeanCopyUtils.deepCopy(paramPickDetail);
  }
  
  public PickDetail getPickDetail()
  {
    return this.pickDetail;
  }
  
  /**
   * Returns the stored list itself, so every caller gets the same instance.
   */
  public List<Trade> getTrades()
  {
    return this.trades;
  }
}
