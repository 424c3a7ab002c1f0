/*
 * Carries a list of StockInApply objects, storing the value BeanCopyUtils.deepCopy returns for the
 * argument, not the argument itself. The final field is set only in the constructor.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendApplySelectorDataEvent extends BaseHolder {

    private final List<StockInApply> applies;

    public SendApplySelectorDataEvent(List<StockInApply> applies) {
        this.applies = BeanCopyUtils.deepCopy(applies);
    }

    public List<StockInApply> getApplies() {
        return this.applies;
    }

}
