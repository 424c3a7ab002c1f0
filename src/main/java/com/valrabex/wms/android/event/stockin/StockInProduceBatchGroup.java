/*
 * Groups produce batches with a string-keyed map of detail lists and two further detail lists,
 * extra and other. The four-argument constructor passes each argument through
 * BeanCopyUtils.deepCopy, and the getters return the stored results.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

public class StockInProduceBatchGroup extends BaseHolder {
  private final List<StockInProduceBatch> batches;
  private final Map<String, List<StockInDetail>> detailsByKey;
  private final List<StockInDetail> extraDetails;
  private final List<StockInDetail> otherDetails;

  /**
   * Full constructor that stores all four fields; the two-argument form below delegates here, so a
   * change to how fields are stored affects both.
   */
  public StockInProduceBatchGroup(List<StockInProduceBatch> batches,
                                  Map<String, List<StockInDetail>> detailsByKey,
                                  List<StockInDetail> extraDetails,
                                  List<StockInDetail> otherDetails) {
    this.batches = BeanCopyUtils.deepCopy(batches);
    this.detailsByKey = BeanCopyUtils.deepCopy(detailsByKey);
    this.extraDetails = BeanCopyUtils.deepCopy(extraDetails);
    this.otherDetails = BeanCopyUtils.deepCopy(otherDetails);
  }

  /**
   * Passes null for extraDetails and otherDetails. What getExtraDetails and getOtherDetails then
   * return depends on how BeanCopyUtils.deepCopy treats null.
   */
  public StockInProduceBatchGroup(List<StockInProduceBatch> batches, Map<String, List<StockInDetail>> detailsByKey) {
    this(batches, detailsByKey, null, null);
  }

  public Map<String, List<StockInDetail>> getDetailsByKey() {
    return detailsByKey;
  }

  public List<StockInDetail> getOtherDetails() {
    return otherDetails;
  }

  public List<StockInDetail> getExtraDetails() {
    return extraDetails;
  }

  public List<StockInProduceBatch> getBatches() {
    return batches;
  }
}
