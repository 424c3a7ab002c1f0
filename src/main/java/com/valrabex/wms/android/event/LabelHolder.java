/*
 * Holds one label string, set in the constructor and never reassigned.
 */
package com.valrabex.wms.android.event;

public class LabelHolder {

    private final String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
