/*
 * SKU record extended with a box rule id, box type, size string and an int type, held as plain
 * fields with getters and setters and no derived values.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.goods.Sku;

public class StoragePatrolDetail extends Sku {
    private static final long serialVersionUID = -6987766894674538651L;

    private String boxRuleId;
    private Integer boxType;
    private String size;
    /**
     * Primitive int, so it reads 0 when never set, unlike boxType, which can be null.
     */
    private int type;

    public String getBoxRuleId() {
        return boxRuleId;
    }

    public Integer getBoxType() {
        return boxType;
    }

    public String getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setBoxRuleId(String boxRuleId) {
        this.boxRuleId = boxRuleId;
    }

    public void setBoxType(Integer boxType) {
        this.boxType = boxType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
