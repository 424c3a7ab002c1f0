/*
 * Acts as a signal identified by its class; it exposes no fields or getters.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.BulkPackage;

public class FinishDeleteBulkPackagedBoxEvent
{
  public FinishDeleteBulkPackagedBoxEvent(BulkPackage paramBulkPackage) {}
}
