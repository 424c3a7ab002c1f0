/*
 * Holds one PickSeedCondition taken through BeanCopyUtils.deepCopy. Unlike the other deepCopy
 * users beside it, this class does not extend BaseHolder.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickSeedCondition;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SendPickSeedTaskFilterEvent
{
  private final PickSeedCondition condition;
  
  public SendPickSeedTaskFilterEvent(PickSeedCondition paramPickSeedCondition)
  {
    this.condition = BeanCopyUtils.deepCopy(paramPickSeedCondition);
  }
  
  public PickSeedCondition getCondition()
  {
    return this.condition;
  }
}
