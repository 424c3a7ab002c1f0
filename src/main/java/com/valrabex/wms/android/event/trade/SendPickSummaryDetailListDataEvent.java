/*
 * Pairs one PickDetail with a list of PickDetail, and runs both through BeanCopyUtils.deepCopy in
 * the constructor.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPickSummaryDetailListDataEvent
  extends BaseHolder
{
  private final PickDetail pickDetail;
  private final List<PickDetail> pickDetails;
  
  public SendPickSummaryDetailListDataEvent(PickDetail paramPickDetail, List<PickDetail> paramList)
  {
    // The two arguments go through separate deepCopy calls, and the getters return whatever those
    // calls produced. Nothing here links the single detail to any element of the list.
    this.pickDetail = BeanCopyUtils.deepCopy(paramPickDetail);
    this.pickDetails = BeanCopyUtils.deepCopy(paramList);
  }
  
  public PickDetail getPickDetail()
  {
    return this.pickDetail;
  }
  
  public List<PickDetail> getPickDetails()
  {
    return this.pickDetails;
  }
}
