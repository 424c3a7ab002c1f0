/*
 * Carries one ExamineDetail by reference; getExamineDetail returns that same object, so receivers
 * share it with the sender and see its later changes.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.trade.ExamineDetail;

import java.util.List;

public class ExamineProduceBatchEvent
{
  private final ExamineDetail examineDetail;
  
  public ExamineProduceBatchEvent(ExamineDetail paramExamineDetail, List<StockOutProduceBatch> paramList)
  {
    this.examineDetail = paramExamineDetail;
  }
  
  public ExamineDetail getExamineDetail()
  {
    return this.examineDetail;
  }
}
