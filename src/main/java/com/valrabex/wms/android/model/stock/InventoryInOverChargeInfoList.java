/*
 * Groups over-receipt records under one stock-in bill code. Each InventoryInOverChargeInfo item
 * also carries its own applyBillCode, and nothing here checks that the items match the group's
 * code. The list is stored and returned by reference, null until set.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class InventoryInOverChargeInfoList extends BaseModel {

    /** 入库单号 */
    private String applyBillCode;
    /** 商品超收信息列表 */
    private List<InventoryInOverChargeInfo> inventoryInOverChargeInfoList;
    
    public InventoryInOverChargeInfoList() {
    }
    
    public String getApplyBillCode() {
        return applyBillCode;
    }
    
    public List<InventoryInOverChargeInfo> getInventoryInOverChargeInfoList() {
        return inventoryInOverChargeInfoList;
    }
    
    public void setApplyBillCode(String applyBillCode) {
        this.applyBillCode = applyBillCode;
    }
    
    public void setInventoryInOverChargeInfoList(
            List<InventoryInOverChargeInfo> inventoryInOverChargeInfoList) {
        this.inventoryInOverChargeInfoList = inventoryInOverChargeInfoList;
    }
}
