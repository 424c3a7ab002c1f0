/*
 * Holds two String lists that are told apart only by position. The first constructor argument
 * becomes firstStrings and the second becomes secondStrings, each stored as its
 * BeanCopyUtils.deepCopy result.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendLackTradeDataEvent
  extends BaseHolder
{
  private final List<String> firstStrings;
  private final List<String> secondStrings;
  
  public List<String> getSecondStrings()
  {
    return this.secondStrings;
  }
  
  public List<String> getFirstStrings()
  {
    return this.firstStrings;
  }
  
  /**
   * Swapping the arguments swaps what the two getters return, because nothing here checks the
   * lists' contents.
   */
  public SendLackTradeDataEvent(List<String> paramList1, List<String> paramList2)
  {
    this.firstStrings = BeanCopyUtils.deepCopy(paramList1);
    this.secondStrings = BeanCopyUtils.deepCopy(paramList2);
  }
}
