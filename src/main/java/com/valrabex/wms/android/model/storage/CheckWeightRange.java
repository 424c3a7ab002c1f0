/*
 * Holds a weight check setting. checkType selects one of the codes documented on its getter,
 * checkValue holds the configured value, and min and max hold bounds. The Double fields stay null
 * until set, and checkType defaults to 0.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

public class CheckWeightRange extends BaseModel {
    /** 具体值 */
    private Double checkValue;
    private Double min;
    private Double max;
    private int checkType;

    /**
     * checkType
     * 0 禁用
     * 1 百分比范围
     * 2 固定重量范围
     */
    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public Double getCheckValue() {
        return checkValue;
    }

    public void setCheckValue(Double checkValue) {
        this.checkValue = checkValue;
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }
}
