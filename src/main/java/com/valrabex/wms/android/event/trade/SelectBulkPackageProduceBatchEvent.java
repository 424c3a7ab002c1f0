/*
 * Carries one ProduceBatch by reference; unlike SendBulkPackageProduceBatchDataEvent, it passes
 * nothing through BeanCopyUtils, so the object stays shared.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.inv.ProduceBatch;

public class SelectBulkPackageProduceBatchEvent
{
  private final ProduceBatch produceBatch;
  
  public SelectBulkPackageProduceBatchEvent(ProduceBatch paramProduceBatch)
  {
    this.produceBatch = paramProduceBatch;
  }
  
  public ProduceBatch getProduceBatch()
  {
    return this.produceBatch;
  }
}
