/*
 * Reports counts and a flag for a prize review to-do: how many SKUs and orders there are, and
 * whether any SKU has serial numbers enabled.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 查询奖品复核信息返回
 */
@SuppressWarnings("unused")
public class GetLotteryExamineTodoResponse extends BaseResponse {
    private boolean hasEnableSnSku;

    /**
     * Primitive int, so an unset count reads as 0 rather than null; the same holds for tradeSize.
     */
    private int skuSize;

    private int tradeSize;

    public boolean getHasEnableSnSku() {
        return hasEnableSnSku;
    }

    public int getSkuSize() {
        return skuSize;
    }

    public int getTradeSize() {
        return tradeSize;
    }

    public void setHasEnableSnSku(boolean hasEnableSnSku) {
        this.hasEnableSnSku = hasEnableSnSku;
    }

    public void setSkuSize(int skuSize) {
        this.skuSize = skuSize;
    }

    public void setTradeSize(int tradeSize) {
        this.tradeSize = tradeSize;
    }
}
