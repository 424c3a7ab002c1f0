/*
 * Carries a list of Area objects; the caller's list is stored as is, with no deepCopy.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.Area;

import java.util.List;

public class SubmitSelectedAreaListEvent {
  private final List<Area> areas;

  public SubmitSelectedAreaListEvent(List<Area> areas) {
    this.areas = areas;
  }

  public List<Area> getAreas() {
    return areas;
  }
}
