/*
 * Carries a list of PickArea. The constructor keeps the result of BeanCopyUtils.deepCopy of its
 * argument, and getPickAreas returns that stored reference, so all readers share one list.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.PickArea;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPickSeedSelectTaskDataEvent
  extends BaseHolder
{
  private final List<PickArea> pickAreas;
  
  public SendPickSeedSelectTaskDataEvent(List<PickArea> paramList)
  {
    this.pickAreas = BeanCopyUtils.deepCopy(paramList);
  }
  
  public List<PickArea> getPickAreas()
  {
    return this.pickAreas;
  }
}
