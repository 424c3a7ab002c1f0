/*
 * Holds one value of an extension property: propId and propName identify the property, and
 * propValue carries its value. All three are free strings set independently, with no check that
 * the id and the name match.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 货品行业扩展属性（批次属性）的值
 */
public class GoodsIndustryExtProp extends BaseModel {

    private static final long serialVersionUID = 1836798046498710994L;

    private String propId;
    private String propName;
    /**
     * Kept as a string whatever the property's kind, so callers must parse numbers or dates
     * themselves.
     */
    private String propValue;

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropValue() {
        return propValue;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }
}
