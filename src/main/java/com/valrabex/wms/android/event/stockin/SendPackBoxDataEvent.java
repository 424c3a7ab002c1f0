/*
 * Wraps one list of stock-in applies, stored from BeanCopyUtils.deepCopy in the constructor and
 * returned unchanged by getApplies. Because the field is final, that reference stays fixed for the
 * event's life.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPackBoxDataEvent extends BaseHolder {

    private final List<StockInApply> applies;

    public SendPackBoxDataEvent(List<StockInApply> applies) {
        this.applies = BeanCopyUtils.deepCopy(applies);
    }

    public List<StockInApply> getApplies() {
        return this.applies;
    }

}
