/*
 * Holds a list of stock-in details and a two-level map of Integer quantities, keyed by String at
 * both levels. Each is set once from a BeanCopyUtils.deepCopy result, and its getter returns the
 * stored value.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

public class SendEditStockInDetailBoxNumDataEvent extends BaseHolder {

    private final List<StockInDetail> details;
    /**
     * For an absent key, Map.get at either level gives null, not zero.
     */
    private final Map<String, Map<String, Integer>> quantities;

    public SendEditStockInDetailBoxNumDataEvent(List<StockInDetail> details, Map<String, Map<String, Integer>> quantities) {
        this.details = BeanCopyUtils.deepCopy(details);
        this.quantities = BeanCopyUtils.deepCopy(quantities);
    }

    public List<StockInDetail> getDetails() {
        return this.details;
    }

    public Map<String, Map<String, Integer>> getQuantities() {
        return this.quantities;
    }

}
