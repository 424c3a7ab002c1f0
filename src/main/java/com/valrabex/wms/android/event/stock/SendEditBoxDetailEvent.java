package com.valrabex.wms.android.event.stock;

import com.valrabex.wms.android.model.stock.StockInDetail;

import java.util.List;

/**
 * The box lines handed to the box detail screen as it opens (posted sticky).
 */
public class SendEditBoxDetailEvent {

    private final List<StockInDetail> detailList;

    public SendEditBoxDetailEvent(List<StockInDetail> detailList) {
        this.detailList = detailList;
    }

    public List<StockInDetail> getDetailList() {
        return detailList;
    }
}
