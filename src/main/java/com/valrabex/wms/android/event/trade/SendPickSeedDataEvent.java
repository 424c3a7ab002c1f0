/*
 * Carries a list of Trade, set once in the constructor from BeanCopyUtils.deepCopy of the
 * argument; getTrades returns that same stored list on each call.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPickSeedDataEvent
  extends BaseHolder
{
  private final List<Trade> trades;
  
  public SendPickSeedDataEvent(List<Trade> paramList)
  {
    this.trades = BeanCopyUtils.deepCopy(paramList);
  }
  
  public List<Trade> getTrades()
  {
    return this.trades;
  }
}
