/*
 * Pairs one PickDetail with a boolean flag. The constructor takes the detail first and the flag
 * second, and stores the detail by reference.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickDetail;

public class SubmitPickSeedEvent
{
  private final boolean flag;
  private final PickDetail pickDetail;
  
  public SubmitPickSeedEvent(PickDetail paramPickDetail, boolean paramBoolean)
  {
    this.pickDetail = paramPickDetail;
    this.flag = paramBoolean;
  }
  
  public PickDetail getPickDetail()
  {
    return this.pickDetail;
  }
  
  public boolean getFlag()
  {
    return this.flag;
  }
}
