/*
 * Holds a name and a value as two independent strings; neither setter checks for null or empty
 * text, so either may be missing.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 表格中的一行：名称与值
 */
public class TableInfoItem extends BaseModel {

    private static final long serialVersionUID = -8630629264666857655L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
