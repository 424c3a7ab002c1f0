/*
 * Holds one auxiliary unit of a SKU: its unit id and name, a conversion size kept as a String, a
 * bar code, and the skuId it belongs to, all set and read through plain accessors with no checks
 * or fallbacks.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 辅助单位（货品规格）
 */
public class SkuFractUnit extends BaseModel {

    public String getBarCode() {
        return barCode;
    }

    public String getFractUnitId() {
        return fractUnitId;
    }

    public String getFractUnitName() {
        return fractUnitName;
    }

    /**
     * Returned as the raw String; any numeric conversion is left to the caller, and null is
     * returned when it was never set.
     */
    public String getSize() {
        return size;
    }

    /**
     * Plain getter; nothing here checks that this matches the owning Sku's id.
     */
    public String getSkuId() {
        return skuId;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setFractUnitId(String fractUnitId) {
        this.fractUnitId = fractUnitId;
    }

    public void setFractUnitName(String fractUnitName) {
        this.fractUnitName = fractUnitName;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * 规格ID
     */
    private String skuId;

    /**
     * 辅助单位ID
     */
    private String fractUnitId;

    /**
     * 辅助单位名称
     */
    private String fractUnitName;

    /**
     * 转换数量
     */
    private String size;

    /**
     * 条码
     */
    private String barCode;

}
