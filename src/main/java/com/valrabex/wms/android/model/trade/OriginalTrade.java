/*
 * Trade subclass that adds two facts about the source order: whether a sales return order exists,
 * and its list of StockInApply pre-stock-in records; all inherited Trade state is left as it is.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.stock.StockInApply;

import java.util.List;

public class OriginalTrade extends Trade {

    /**
     * 是否有销退单
     */
    private boolean hasReturnOrder;

    /**
     * 预入库情况列表
     */
    private List<StockInApply> inApplyBillData;

    public boolean getHasReturnOrder() {
        return hasReturnOrder;
    }

    public List<StockInApply> getInApplyBillData() {
        return inApplyBillData;
    }

    public void setHasReturnOrder(boolean hasReturnOrder) {
        this.hasReturnOrder = hasReturnOrder;
    }

    public void setInApplyBillData(List<StockInApply> inApplyBillData) {
        this.inApplyBillData = inApplyBillData;
    }
}
