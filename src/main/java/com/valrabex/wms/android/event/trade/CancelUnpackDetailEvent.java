/*
 * Wraps one SplitTradeDetail in a final field, so the event always returns the object it was built
 * with, null included.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.SplitTradeDetail;

public class CancelUnpackDetailEvent
{
  private final SplitTradeDetail splitTradeDetail;
  
  /**
   * Keeps the caller's SplitTradeDetail by reference, with no copy.
   */
  public CancelUnpackDetailEvent(SplitTradeDetail paramSplitTradeDetail)
  {
    this.splitTradeDetail = paramSplitTradeDetail;
  }
  
  public SplitTradeDetail getSplitTradeDetail()
  {
    return this.splitTradeDetail;
  }
}
