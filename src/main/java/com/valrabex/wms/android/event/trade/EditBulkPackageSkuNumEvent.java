/*
 * Carries one BulkPackageDetail by reference; any change a receiver makes to it is visible to
 * every other holder of that detail.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.BulkPackageDetail;

public class EditBulkPackageSkuNumEvent
{
  private final BulkPackageDetail bulkPackageDetail;
  
  public EditBulkPackageSkuNumEvent(BulkPackageDetail paramBulkPackageDetail)
  {
    this.bulkPackageDetail = paramBulkPackageDetail;
  }
  
  public BulkPackageDetail getBulkPackageDetail()
  {
    return this.bulkPackageDetail;
  }
}
