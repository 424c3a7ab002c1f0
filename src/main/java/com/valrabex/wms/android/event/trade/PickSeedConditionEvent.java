package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickSeedCondition;

public class PickSeedConditionEvent
{
  private final PickSeedCondition condition;
  
  /**
   * Keeps the caller's condition by reference. PickSeedConditionChangeEvent stores a deepCopy
   * instead.
   */
  public PickSeedConditionEvent(PickSeedCondition paramPickSeedCondition)
  {
    this.condition = paramPickSeedCondition;
  }
  
  public PickSeedCondition getCondition()
  {
    return this.condition;
  }
}
