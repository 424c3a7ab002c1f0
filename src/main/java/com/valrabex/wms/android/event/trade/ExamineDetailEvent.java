/*
 * Bundles an examine detail with its stock-out produce batches and, optionally, video detail
 * records into one holder of references. The two-argument constructor delegates to the
 * three-argument one with null video records, so getVideoRecords can return null. Arguments are
 * stored as given, so later changes to the passed lists show through the getters.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;

import java.util.List;

public class ExamineDetailEvent
{
  private final ExamineDetail examineDetail;
  private final List<StockOutProduceBatch> batches;
  private final List<WLNVideoBizDetailRecord> videoRecords;
  
  public ExamineDetail getExamineDetail()
  {
    return this.examineDetail;
  }
  
  public List<StockOutProduceBatch> getBatches()
  {
    return this.batches;
  }
  
  public List<WLNVideoBizDetailRecord> getVideoRecords()
  {
    return this.videoRecords;
  }
  
  public ExamineDetailEvent(ExamineDetail paramExamineDetail, List<StockOutProduceBatch> paramList)
  {
    this(paramExamineDetail, paramList, null);
  }
  
  public ExamineDetailEvent(ExamineDetail paramExamineDetail, List<StockOutProduceBatch> paramList, List<WLNVideoBizDetailRecord> paramList1)
  {
    this.examineDetail = paramExamineDetail;
    this.batches = paramList;
    this.videoRecords = paramList1;
  }
}
