/*
 * Pairs a value id with its content for an extended inventory property; it has a two-field
 * constructor and accessors and no other behaviour.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

public class InvPropExtPropValue extends BaseModel {

    private static final long serialVersionUID = -6931580373611221746L;

    public InvPropExtPropValue() {
    }

    /**
     * Stores both arguments as given without checking them, so either may be null.
     */
    public InvPropExtPropValue(String valueId, String valueContent) {
        this.valueId = valueId;
        this.valueContent = valueContent;
    }

    private String valueId;

    private String valueContent;

    public String getValueContent() {
        return valueContent;
    }

    public String getValueId() {
        return valueId;
    }

    public void setValueContent(String valueContent) {
        this.valueContent = valueContent;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

}
