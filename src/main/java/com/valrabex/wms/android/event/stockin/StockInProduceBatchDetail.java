/*
 * Carries one StockInDetail with its produce batches, a map from string keys to detail lists, and
 * two flags, confirmed and autoAllocate. Unlike the other stockin holders here, it does not extend
 * BaseHolder and stores every argument as given, with no deepCopy. Sender and receiver therefore
 * share the same list and map instances.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;

import java.util.List;
import java.util.Map;

public class StockInProduceBatchDetail {
  private final StockInDetail detail;
  private final List<StockInProduceBatch> batches;
  private final Map<String, List<StockInDetail>> detailMap;
  private final boolean confirmed;
  private final boolean autoAllocate;

  public StockInProduceBatchDetail(StockInDetail detail, List<StockInProduceBatch> batches,
                                   Map<String, List<StockInDetail>> detailMap, boolean confirmed, boolean autoAllocate) {
    this.detail = detail;
    this.batches = batches;
    this.detailMap = detailMap;
    this.confirmed = confirmed;
    this.autoAllocate = autoAllocate;
  }

  public List<StockInProduceBatch> getBatches() {
    return batches;
  }

  public Map<String, List<StockInDetail>> getDetailMap() {
    return detailMap;
  }

  public StockInDetail getDetail() {
    return detail;
  }

  public boolean isAutoAllocate() {
    return autoAllocate;
  }

  public boolean isConfirmed() {
    return confirmed;
  }
}
