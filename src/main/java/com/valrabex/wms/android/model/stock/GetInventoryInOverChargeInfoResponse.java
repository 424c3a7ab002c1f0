/*
 * Response wrapper whose only payload is the list of per-product over-receipt records, each an
 * InventoryInOverChargeInfo with bill code, quantity and SKU.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetInventoryInOverChargeInfoResponse extends BaseResponse {

    private static final long serialVersionUID = -2180447608640689204L;

    /** 商品超收信息列表 */
    private List<InventoryInOverChargeInfo> inventoryInOverChargeInfoList;

    public GetInventoryInOverChargeInfoResponse() {}

    /**
     * Returns the stored reference unchanged, so it is null if the response carried no list.
     */
    public List<InventoryInOverChargeInfo> getInventoryInOverChargeInfoList() {
        return inventoryInOverChargeInfoList;
    }

    public void setInventoryInOverChargeInfoList(
            List<InventoryInOverChargeInfo> inventoryInOverChargeInfoList) {
        this.inventoryInOverChargeInfoList = inventoryInOverChargeInfoList;
    }

}
