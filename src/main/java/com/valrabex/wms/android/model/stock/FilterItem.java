/*
 * Holds one filter condition: a numeric type, a display label, the chosen value as text, and a
 * flag for fixed display. The fields do not depend on each other.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 筛选条件项：类型、名称、所选值，fixed 表示固定显示
 */
public class FilterItem extends BaseModel {

    private static final long serialVersionUID = 1385652613399177676L;

    private int type;
    private String label;
    private String value;
    /**
     * Primitive boolean, so an item is not fixed unless setFixed(true) is called.
     */
    private boolean fixed;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
