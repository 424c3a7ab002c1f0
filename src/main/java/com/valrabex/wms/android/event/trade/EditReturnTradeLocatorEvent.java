/*
 * Carries one TradeHoldupLocatorInfo by reference, so any edit a receiver makes to it shows up for
 * every other holder of that object.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.TradeHoldupLocatorInfo;

public class EditReturnTradeLocatorEvent
{
  private final TradeHoldupLocatorInfo locatorInfo;
  
  public EditReturnTradeLocatorEvent(TradeHoldupLocatorInfo paramTradeHoldupLocatorInfo)
  {
    this.locatorInfo = paramTradeHoldupLocatorInfo;
  }
  
  public TradeHoldupLocatorInfo getLocatorInfo()
  {
    return this.locatorInfo;
  }
}
