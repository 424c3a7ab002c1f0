/*
 * Holds one PickDetail by reference; getPickDetail returns that same object, which stays shared
 * with the sender.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickDetail;

public class EditPickSkuNumEvent
{
  private final PickDetail pickDetail;
  
  public EditPickSkuNumEvent(PickDetail paramPickDetail)
  {
    this.pickDetail = paramPickDetail;
  }
  
  public PickDetail getPickDetail()
  {
    return this.pickDetail;
  }
}
