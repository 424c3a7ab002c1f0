/*
 * Holds one list of ExamineDetail, stored as the result of BeanCopyUtils.deepCopy on the
 * constructor argument and returned as-is by the getter.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendFreeExamineDataEvent
  extends BaseHolder
{
  private final List<ExamineDetail> examineDetails;
  
  public SendFreeExamineDataEvent(List<ExamineDetail> paramList)
  {
    this.examineDetails = BeanCopyUtils.deepCopy(paramList);
  }
  
  public List<ExamineDetail> getExamineDetails()
  {
    return this.examineDetails;
  }
}
