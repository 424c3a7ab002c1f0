/*
 * Carries one BulkPackageDetail by reference; getBulkPackageDetail returns that same object, so a
 * receiver can match it against its own entries by identity.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.BulkPackageDetail;

public class DeleteBulkPackageDetailEvent
{
  private final BulkPackageDetail bulkPackageDetail;
  
  public DeleteBulkPackageDetailEvent(BulkPackageDetail paramBulkPackageDetail)
  {
    this.bulkPackageDetail = paramBulkPackageDetail;
  }
  
  public BulkPackageDetail getBulkPackageDetail()
  {
    return this.bulkPackageDetail;
  }
}
