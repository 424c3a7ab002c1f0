/*
 * Holds one StockInDetail by reference, set only in the constructor and returned unchanged by
 * getDetail.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;

public class DeleteStockInDetailEvent {

    private final StockInDetail detail;

    public DeleteStockInDetailEvent(StockInDetail detail) {
        this.detail = detail;
    }

    public StockInDetail getDetail() {
        return this.detail;
    }

}
