/*
 * Carries one Area, kept as the caller's reference and returned by getArea.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.Area;

public class ToggleAreaEvent {
  private final Area area;

  public ToggleAreaEvent(Area area) {
    this.area = area;
  }

  public Area getArea() {
    return area;
  }
}
