/*
 * Response carrying a list of Sku objects; the getter and setter only pass the list reference
 * through, so it stays null until set.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 货品（SKU）列表
 */
public class GetSkuListResponse extends BaseResponse {

    private static final long serialVersionUID = -2294570617133374529L;

    private List<Sku> skuList;

    public List<Sku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }
}
