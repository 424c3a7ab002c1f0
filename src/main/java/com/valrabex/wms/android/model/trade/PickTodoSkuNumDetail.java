/*
 * Per-trade SKU quantity and picked quantity for a pick to-do, both kept as strings.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

public class PickTodoSkuNumDetail extends BaseModel {
    private static final long serialVersionUID = -8081457827322238004L;

    private String tradeId;
    private String skuNum;
    /**
     * getPickedNum and setPickedNum read and write this capitalised field; the setter needs no
     * this qualifier because the parameter name differs in case.
     */
    private String PickedNum;

    public String getPickedNum() {
        return PickedNum;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setPickedNum(String pickedNum) {
        PickedNum = pickedNum;
    }

    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
