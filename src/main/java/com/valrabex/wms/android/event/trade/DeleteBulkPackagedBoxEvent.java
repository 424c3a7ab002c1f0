/*
 * Carries one BulkPackage by reference; the receiver gets the sender's own object, with no copy
 * and no null check.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.BulkPackage;

public class DeleteBulkPackagedBoxEvent
{
  private final BulkPackage bulkPackage;
  
  public DeleteBulkPackagedBoxEvent(BulkPackage paramBulkPackage)
  {
    this.bulkPackage = paramBulkPackage;
  }
  
  public BulkPackage getBulkPackage()
  {
    return this.bulkPackage;
  }
}
