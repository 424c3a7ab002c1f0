/*
 * Carries a list of ExceptionTrade entries by reference. The field is not final, but there is no
 * setter, so only the constructor assigns it.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.ExceptionTrade;

import java.util.List;

public class ConfirmExceptionTradeEvent
{
  private List<ExceptionTrade> exceptionTrades;
  
  public ConfirmExceptionTradeEvent(List<ExceptionTrade> paramList)
  {
    this.exceptionTrades = paramList;
  }
  
  public List<ExceptionTrade> getExceptionTrades()
  {
    return this.exceptionTrades;
  }
}
