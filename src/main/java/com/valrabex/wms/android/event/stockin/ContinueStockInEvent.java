/*
 * Carries a list of StockInApply objects and a list of StockInDetail objects. For each list it
 * stores the value BeanCopyUtils.deepCopy returns, not the argument itself. Both fields are final,
 * and the getters return those stored values.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class ContinueStockInEvent {

    private final List<StockInApply> applies;
    private final List<StockInDetail> details;

    public ContinueStockInEvent(List<StockInApply> applies, List<StockInDetail> details) {
        this.applies = BeanCopyUtils.deepCopy(applies);
        this.details = BeanCopyUtils.deepCopy(details);
    }

    public List<StockInApply> getApplies() {
        return this.applies;
    }

    public List<StockInDetail> getDetails() {
        return this.details;
    }

}
