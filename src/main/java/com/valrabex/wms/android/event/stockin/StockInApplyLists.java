/*
 * Bundles three stock-in lists (applies, submitted applies and details) into one object that
 * extends BaseHolder. The constructor passes each list through BeanCopyUtils.deepCopy and stores
 * the result, and each getter returns that stored result.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class StockInApplyLists extends BaseHolder {
  private final List<StockInApply> applies;
  private final List<StockInApply> submittedApplies;
  private final List<StockInDetail> details;

  /**
   * Arguments are taken as applies, then submitted applies, then details. The first two share a
   * type, so swapping them still compiles.
   */
  public StockInApplyLists(List<StockInApply> applies, List<StockInApply> submittedApplies, List<StockInDetail> details) {
    this.applies = BeanCopyUtils.deepCopy(applies);
    this.submittedApplies = BeanCopyUtils.deepCopy(submittedApplies);
    this.details = BeanCopyUtils.deepCopy(details);
  }

  public List<StockInApply> getApplies() {
    return applies;
  }

  public List<StockInApply> getSubmittedApplies() {
    return submittedApplies;
  }

  public List<StockInDetail> getDetails() {
    return details;
  }
}
