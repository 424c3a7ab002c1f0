/*
 * Holds a SKU, a quantity and a trade id, each set once in the constructor and returned unchanged.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.goods.Sku;

/**
 * 拣货数据事件：某订单的商品拣了若干件（如每录入一个序列号为一件）。
 */
public class TryPrintAfterSubmitSnSucceedEvent {

    private final Sku sku;

    /**
     * A primitive int with no range check, so zero or negative counts pass through.
     */
    private final int quantity;

    private final String tradeId;

    public TryPrintAfterSubmitSnSucceedEvent(Sku sku, int quantity, String tradeId) {
        this.sku = sku;
        this.quantity = quantity;
        this.tradeId = tradeId;
    }

    public Sku getSku() {
        return sku;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTradeId() {
        return tradeId;
    }

}
