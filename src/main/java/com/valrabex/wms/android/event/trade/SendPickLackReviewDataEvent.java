/*
 * Holds a single String list, stored as BeanCopyUtils.deepCopy of the constructor argument;
 * getStrings returns that stored list without copying it again.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPickLackReviewDataEvent
  extends BaseHolder
{
  private final List<String> strings;
  
  public SendPickLackReviewDataEvent(List<String> paramList)
  {
    this.strings = BeanCopyUtils.deepCopy(paramList);
  }
  
  public List<String> getStrings()
  {
    return this.strings;
  }
}
