package com.valrabex.wms.android.event.stock;

import com.valrabex.wms.android.model.stock.StockInDetail;

import java.util.List;

/**
 * The box lines as edited on the box detail screen, handed back to the put-away screen. A null
 * list means every line was deleted.
 */
public class SubmitEditBoxDetailEvent {

    private final List<StockInDetail> details;

    public SubmitEditBoxDetailEvent(List<StockInDetail> details) {
        this.details = details;
    }

    public List<StockInDetail> getDetails() {
        return details;
    }
}
