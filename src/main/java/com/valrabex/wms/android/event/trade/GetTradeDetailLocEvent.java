package com.valrabex.wms.android.event.trade;

/**
 * 复核明细操作事件：查看某条明细（商品或箱）的库位明细。
 * Box rows carry the box rule id, other rows the sku id; the quantity is sent as text.
 */
public class GetTradeDetailLocEvent {

    private final int type;

    private final String tradeId;

    private final String skuId;

    private final String boxRuleId;

    private final String totalNum;

    public GetTradeDetailLocEvent(int type, String tradeId, String skuId, String boxRuleId, String totalNum) {
        this.type = type;
        this.tradeId = tradeId;
        this.skuId = skuId;
        this.boxRuleId = boxRuleId;
        this.totalNum = totalNum;
    }

    public int getType() {
        return type;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getBoxRuleId() {
        return boxRuleId;
    }

    public String getTotalNum() {
        return totalNum;
    }

}
