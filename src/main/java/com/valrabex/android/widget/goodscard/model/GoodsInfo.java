/*
 * Mutable pair of label and value strings for one row; either may be null, and the no-argument
 * constructor leaves both null until the setters fill them.
 */
package com.valrabex.android.widget.goodscard.model;

public class GoodsInfo {

    public GoodsInfo() {

    }

    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public GoodsInfo(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
