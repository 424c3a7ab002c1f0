/*
 * Bundles three stock-in lists (applies, details and over-charge infos) into one event with final
 * fields. Nothing here checks sizes, order or nulls, and nothing ties an entry in one list to an
 * entry in another.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfo;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendStockInOverChargeDataEvent extends BaseHolder {
  private final List<StockInApply> applies;
  private final List<StockInDetail> details;
  private final List<InventoryInOverChargeInfo> overChargeInfos;

  /**
   * All three lists pass through BeanCopyUtils.deepCopy. Getters hand out the stored results, so
   * every caller sees the same instances.
   */
  public SendStockInOverChargeDataEvent(List<StockInApply> applies, List<StockInDetail> details,
                                List<InventoryInOverChargeInfo> overChargeInfos) {
    this.applies = BeanCopyUtils.deepCopy(applies);
    this.details = BeanCopyUtils.deepCopy(details);
    this.overChargeInfos = BeanCopyUtils.deepCopy(overChargeInfos);
  }

  /**
   * No copy is made on return, so a receiver that edits this list changes what later readers of
   * the event see.
   */
  public List<StockInApply> getApplies() {
    return applies;
  }

  public List<StockInDetail> getDetails() {
    return details;
  }

  public List<InventoryInOverChargeInfo> getOverChargeInfos() {
    return overChargeInfos;
  }
}
