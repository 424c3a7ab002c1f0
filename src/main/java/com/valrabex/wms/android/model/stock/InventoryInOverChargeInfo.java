/*
 * One over-receipt record: the stock-in bill code, the over-received quantity and the affected
 * Sku, set and read back through plain accessors.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Sku;

public class InventoryInOverChargeInfo extends BaseModel {

    private static final long serialVersionUID = -4846886414713041213L;

    /** 入库单号 */
    private String applyBillCode;
    /** 超收数量 */
    private String overChargeNum;
    /** 超收商品 */
    private Sku sku;

    public InventoryInOverChargeInfo() {}

    public String getApplyBillCode() {
        return applyBillCode;
    }

    /**
     * Kept as the raw string, not parsed; a caller doing arithmetic must convert it and handle
     * null or non-numeric text itself.
     */
    public String getOverChargeNum() {
        return overChargeNum;
    }

    public Sku getSku() {
        return sku;
    }

    public void setApplyBillCode(String applyBillCode) {
        this.applyBillCode = applyBillCode;
    }

    public void setOverChargeNum(String overChargeNum) {
        this.overChargeNum = overChargeNum;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

}
