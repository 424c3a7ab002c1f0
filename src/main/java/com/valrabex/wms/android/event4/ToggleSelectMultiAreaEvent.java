/*
 * Carries one Area, stored as given with no copying and returned by getArea.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.Area;

public class ToggleSelectMultiAreaEvent {
  private final Area area;

  public ToggleSelectMultiAreaEvent(Area area) {
    this.area = area;
  }

  public Area getArea() {
    return area;
  }
}
