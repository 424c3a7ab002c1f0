/*
 * Carries a list of skus by reference, with no deepCopy, so later edits to the caller's list show
 * through getSkus.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.goods.Sku;

import java.util.List;

public class SubmitSelectedStockInApplySkuListEvent {
  private final List<Sku> skus;

  public SubmitSelectedStockInApplySkuListEvent(List<Sku> skus) {
    this.skus = skus;
  }

  public List<Sku> getSkus() {
    return skus;
  }
}
