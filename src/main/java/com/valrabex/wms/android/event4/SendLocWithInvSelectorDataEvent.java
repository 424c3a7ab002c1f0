/*
 * Carries four lists of Integer ids, named first through fourth. The constructor passes each
 * through BeanCopyUtils.deepCopy, and each matching getter returns it.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendLocWithInvSelectorDataEvent extends BaseHolder {
  private final List<Integer> firstIds;
  private final List<Integer> secondIds;
  private final List<Integer> thirdIds;
  private final List<Integer> fourthIds;

  /**
   * Parameters fill the fields by position, first to fourth. All four share the type
   * List<Integer>, so swapping two arguments compiles and silently mislabels the ids.
   */
  public SendLocWithInvSelectorDataEvent(List<Integer> firstIds, List<Integer> secondIds,
                         List<Integer> thirdIds, List<Integer> fourthIds) {
    this.firstIds = BeanCopyUtils.deepCopy(firstIds);
    this.secondIds = BeanCopyUtils.deepCopy(secondIds);
    this.thirdIds = BeanCopyUtils.deepCopy(thirdIds);
    this.fourthIds = BeanCopyUtils.deepCopy(fourthIds);
  }

  public List<Integer> getFourthIds() {
    return fourthIds;
  }

  public List<Integer> getThirdIds() {
    return thirdIds;
  }

  public List<Integer> getSecondIds() {
    return secondIds;
  }

  public List<Integer> getFirstIds() {
    return firstIds;
  }
}
