/*
 * Carries a list of StockInDetail objects, storing the value BeanCopyUtils.deepCopy returns for
 * the argument, not the argument itself. The field is final.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SaveStockInOnDataEvent extends BaseHolder {

    private final List<StockInDetail> details;

    public SaveStockInOnDataEvent(List<StockInDetail> details) {
        this.details = BeanCopyUtils.deepCopy(details);
    }

    public List<StockInDetail> getDetails() {
        return this.details;
    }

}
