/*
 * Carries one Area, stored as given and returned by getArea.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.Area;

public class ChangeAreaEvent {
  private final Area area;

  public ChangeAreaEvent(Area area) {
    this.area = area;
  }

  public Area getArea() {
    return area;
  }
}
