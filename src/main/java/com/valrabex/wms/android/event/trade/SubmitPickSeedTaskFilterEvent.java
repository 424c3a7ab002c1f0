package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickSeedCondition;

public class SubmitPickSeedTaskFilterEvent
{
  private final PickSeedCondition condition;
  
  /**
   * Keeps the caller's condition by reference. SendPickSeedTaskFilterEvent stores a deepCopy
   * instead.
   */
  public SubmitPickSeedTaskFilterEvent(PickSeedCondition paramPickSeedCondition)
  {
    this.condition = paramPickSeedCondition;
  }
  
  public PickSeedCondition getCondition()
  {
    return this.condition;
  }
}
