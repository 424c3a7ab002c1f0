/*
 * Wraps one SeedExamineLackTrade by reference, returned unchanged by getLackTrade. Unlike
 * SendSeedExamineLackDataEvent, it makes no deepCopy call.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.SeedExamineLackTrade;

import java.util.List;

public class SubmitSeedExamineSingleTradeLackReportEvent
{
  private final SeedExamineLackTrade lackTrade;
  
  public SubmitSeedExamineSingleTradeLackReportEvent(SeedExamineLackTrade paramSeedExamineLackTrade, List<ExamineDetail> paramList)
  {
    this.lackTrade = paramSeedExamineLackTrade;
  }
  
  public SeedExamineLackTrade getLackTrade()
  {
    return this.lackTrade;
  }
}
