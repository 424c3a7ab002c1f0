/*
 * Carries one StockInApply by reference; the receiver works on the same object the sender passed.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInApply;

public class DeleteStockInApplyEvent {

    private final StockInApply apply;

    public DeleteStockInApplyEvent(StockInApply apply) {
        this.apply = apply;
    }

    public StockInApply getApply() {
        return this.apply;
    }

}
