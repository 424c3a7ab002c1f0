/*
 * Describes one named SKU property, holding its name, alias, value and type as a simple bean; only
 * the type has a fallback.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 商品属性
 */
public class SkuProperty extends BaseModel {

    public String getPropertyAlias() {
        return propertyAlias;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /**
     * A null propertyType reads as 1, so an unset type and an explicit 1 look the same; after
     * setPropertyType(3) this returns 3.
     */
    public int getPropertyType() {
        return propertyType != null ? propertyType : 1;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyAlias(String propertyAlias) {
        this.propertyAlias = propertyAlias;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    /**
     * Takes a primitive int, so once this is called the boxed field can no longer be null and the
     * default of 1 stops applying.
     */
    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    private String propertyName;
    private String propertyAlias;
    private String propertyValue;
    /**
     * Boxed so that "never set" can be held as null; getPropertyType turns that into 1.
     */
    private Integer propertyType;

}
