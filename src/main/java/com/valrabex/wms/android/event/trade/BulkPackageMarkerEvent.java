package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.BulkPackage;

public class BulkPackageMarkerEvent
{
  /**
   * Holds no fields, so receivers act on the event type alone.
   */
  public BulkPackageMarkerEvent(BulkPackage paramBulkPackage) {}
}
