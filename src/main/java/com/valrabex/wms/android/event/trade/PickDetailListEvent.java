/*
 * Wraps a list of pick details, stored by reference with no null check, for passing as one object.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickDetail;

import java.util.List;

public class PickDetailListEvent
{
  private final List<PickDetail> pickDetails;
  
  public PickDetailListEvent(List<PickDetail> paramList)
  {
    this.pickDetails = paramList;
  }
  
  public List<PickDetail> getPickDetails()
  {
    return this.pickDetails;
  }
}
