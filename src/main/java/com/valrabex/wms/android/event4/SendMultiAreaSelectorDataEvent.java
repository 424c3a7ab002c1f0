package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendMultiAreaSelectorDataEvent {
  private final List<Area> areas;

  /**
   * Routes areas through BeanCopyUtils.deepCopy, unlike SubmitSelectedAreaListEvent, which keeps the caller's
   * list.
   */
  public SendMultiAreaSelectorDataEvent(List<Area> areas) {
    this.areas = BeanCopyUtils.deepCopy(areas);
  }

  public List<Area> getAreas() {
    return areas;
  }
}
