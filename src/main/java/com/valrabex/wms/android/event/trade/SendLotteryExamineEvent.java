/*
 * Carries one wave to receivers in a final field that is filled once in the constructor.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SendLotteryExamineEvent
  extends BaseHolder
{
  private final Wave wave;
  
  /**
   * Stores the deepCopy result rather than the caller's Wave.
   */
  public SendLotteryExamineEvent(Wave paramWave)
  {
    this.wave = BeanCopyUtils.deepCopy(paramWave);
  }
  
  /**
   * Returns the stored value without copying it again, so all callers see the same object.
   */
  public Wave getWave()
  {
    return this.wave;
  }
}
