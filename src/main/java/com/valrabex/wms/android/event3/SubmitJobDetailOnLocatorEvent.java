/*
 * Event carrying one text string, stored and returned unchanged.
 */
package com.valrabex.wms.android.event3;

public class SubmitJobDetailOnLocatorEvent {
    private final String text;

    public SubmitJobDetailOnLocatorEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
