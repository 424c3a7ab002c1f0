/*
 * Carries one LocatorTag, stored as the caller's reference and returned unchanged by
 * getLocatorTag.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.job.LocatorTag;

public class ToggleLocatorTagSelectedEvent {
  private final LocatorTag locatorTag;

  public ToggleLocatorTagSelectedEvent(LocatorTag locatorTag) {
    this.locatorTag = locatorTag;
  }

  public LocatorTag getLocatorTag() {
    return locatorTag;
  }
}
