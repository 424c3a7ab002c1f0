/*
 * Carries a list of LocatorTag objects; the reference is stored as passed, so the sender's later
 * changes show through.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.job.LocatorTag;

import java.util.List;

public class SubmitSelectedLocatorTagListEvent {
  private final List<LocatorTag> locatorTags;

  public SubmitSelectedLocatorTagListEvent(List<LocatorTag> locatorTags) {
    this.locatorTags = locatorTags;
  }

  public List<LocatorTag> getLocatorTags() {
    return locatorTags;
  }
}
