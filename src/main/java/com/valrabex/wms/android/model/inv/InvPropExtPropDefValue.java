/*
 * Holds one selectable value of an extended inventory property definition: an id, its display
 * content, an invProp int and a selection flag. equals and hashCode both treat valueId without
 * regard to letter case, so instances can be matched by id or kept in hash-based collections
 * whatever case the id uses.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

public class InvPropExtPropDefValue extends BaseModel {

    private static final long serialVersionUID = -3893164604485455649L;
    private int invProp;

    private String valueId;

    private String valueContent;

    private boolean isSelected;

    @Override
    public boolean equals(Object o) {
        if (o instanceof InvPropExtPropDefValue){
            InvPropExtPropDefValue m = (InvPropExtPropDefValue)o;
            // Ids are compared only when StringUtils.isNotEmpty accepts both of them; otherwise
            // the decision goes to BaseModel.equals.
            if (StringUtils.isNotEmpty(m.getValueId()) && StringUtils.isNotEmpty(valueId)){
                return m.getValueId().equalsIgnoreCase(valueId);
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (StringUtils.isNotEmpty(valueId)) {
            int h = 0;
            for (int i = 0; i < valueId.length(); ) {
                int cp = valueId.codePointAt(i);
                // Each code point passes through upper and then lower case, so ids that differ
                // only in case hash alike, which matches equalsIgnoreCase; for example "Ab" and
                // "aB" both give 31*97+98 = 3105.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
                // Advances by one or two chars, so a supplementary character counts as a single
                // code point.
                i += Character.charCount(cp);
            }
            return h;
        }
        return super.hashCode();
    }

    public int getInvProp() {
        return invProp;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public String getValueContent() {
        return valueContent;
    }

    public String getValueId() {
        return valueId;
    }

    public void setInvProp(int invProp) {
        this.invProp = invProp;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setValueContent(String valueContent) {
        this.valueContent = valueContent;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

}
