/*
 * Holds a two-level map from string keys to string keys to Integer quantities. It stores
 * BeanCopyUtils.deepCopy of the constructor argument and returns that from getQuantities.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.Map;

public class StockInQuantityMap extends BaseHolder {
  private final Map<String, Map<String, Integer>> quantities;

  public StockInQuantityMap(Map<String, Map<String, Integer>> quantities) {
    this.quantities = BeanCopyUtils.deepCopy(quantities);
  }

  public Map<String, Map<String, Integer>> getQuantities() {
    return quantities;
  }
}
