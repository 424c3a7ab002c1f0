/*
 * Bundles trades, their pick details and owner policies keyed by string into one holder. Each
 * field keeps what BeanCopyUtils.deepCopy returns for the matching argument, not the argument
 * itself.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

public class TradeSummaryEvent
  extends BaseHolder
{
  private final List<Trade> trades;
  private final List<PickDetail> pickDetails;
  private final Map<String, StorageOwnerPolicy> ownerPolicies;
  
  public TradeSummaryEvent(List<Trade> paramList, List<PickDetail> paramList1, Map<String, StorageOwnerPolicy> paramMap)
  {
    this.trades = BeanCopyUtils.deepCopy(paramList);
    this.pickDetails = BeanCopyUtils.deepCopy(paramList1);
    this.ownerPolicies = BeanCopyUtils.deepCopy(paramMap);
  }
  
  /**
   * Getters hand back the stored instances, so a caller that mutates them changes what later
   * readers of this event see.
   */
  public List<PickDetail> getPickDetails()
  {
    return this.pickDetails;
  }
  
  public Map<String, StorageOwnerPolicy> getOwnerPolicies()
  {
    return this.ownerPolicies;
  }
  
  public List<Trade> getTrades()
  {
    return this.trades;
  }
}
