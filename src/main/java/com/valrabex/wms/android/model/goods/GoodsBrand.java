/*
 * Plain holder for a brand's id and display name, both unchecked strings that may be null or
 * empty; the id and the name are set independently, so nothing ties one to the other.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 货品品牌
 */
public class GoodsBrand extends BaseModel {

    private static final long serialVersionUID = -3574261191601679644L;

    private String brandId;
    private String brandName;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
