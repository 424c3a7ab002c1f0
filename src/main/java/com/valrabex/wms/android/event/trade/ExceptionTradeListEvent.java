/*
 * Holds a list of exception trades and an optional list of video biz records; each field keeps
 * whatever BeanCopyUtils.deepCopy returns for its argument, not the argument itself.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class ExceptionTradeListEvent
  extends BaseHolder
{
  private final List<ExceptionTrade> exceptionTrades;
  private final List<WLNVideoBizRecord> videoRecords;
  
  public List<ExceptionTrade> getExceptionTrades()
  {
    return this.exceptionTrades;
  }
  
  public List<WLNVideoBizRecord> getVideoRecords()
  {
    return this.videoRecords;
  }
  
  public ExceptionTradeListEvent(List<ExceptionTrade> paramList)
  {
    // Video records default to null, and that null is also passed through deepCopy.
    this(paramList, null);
  }
  
  public ExceptionTradeListEvent(List<ExceptionTrade> paramList, List<WLNVideoBizRecord> paramList1)
  {
    this.exceptionTrades = BeanCopyUtils.deepCopy(paramList);
    this.videoRecords = BeanCopyUtils.deepCopy(paramList1);
  }
}
