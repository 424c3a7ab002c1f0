package com.valrabex.wms.android.model.common;

/**
 * One name/value row of an information table (for example a SKU property and its value).
 */
public class TableInfoItem {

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
