/*
 * Pairs a name string with a list of LocatorTags for a receiver; both fields are final and set
 * once in the constructor.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendLocatorTagSelectorDataEvent extends BaseHolder {
  private final String name;
  private final List<LocatorTag> locatorTags;

  /**
   * name is stored as given. Only locatorTags passes through BeanCopyUtils.deepCopy.
   */
  public SendLocatorTagSelectorDataEvent(String name, List<LocatorTag> locatorTags) {
    this.name = name;
    this.locatorTags = BeanCopyUtils.deepCopy(locatorTags);
  }

  /**
   * Returns the stored list itself, not a fresh copy per call.
   */
  public List<LocatorTag> getLocatorTags() {
    return locatorTags;
  }

  /**
   * Returns null if null was given.
   */
  public String getName() {
    return name;
  }
}
