/*
 * Holds one String from the constructor; getText returns it as is, with no trimming or null check.
 */
package com.valrabex.wms.android.event2;

public class SubmitInvPropExtPropTextValueEvent {

    private final String text;

    public SubmitInvPropExtPropTextValueEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
