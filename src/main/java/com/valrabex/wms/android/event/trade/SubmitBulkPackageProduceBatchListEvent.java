/*
 * Pairs one Sku with a list of ProduceBatch, both kept by reference. Nothing here checks that
 * either argument is non-null or that the batches relate to that Sku.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.ProduceBatch;

import java.util.List;

public class SubmitBulkPackageProduceBatchListEvent
{
  private final Sku sku;
  private final List<ProduceBatch> produceBatches;
  
  public SubmitBulkPackageProduceBatchListEvent(Sku paramSku, List<ProduceBatch> paramList)
  {
    this.sku = paramSku;
    this.produceBatches = paramList;
  }
  
  public Sku getSku()
  {
    return this.sku;
  }
  
  public List<ProduceBatch> getProduceBatches()
  {
    return this.produceBatches;
  }
}
