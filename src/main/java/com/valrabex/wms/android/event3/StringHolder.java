package com.valrabex.wms.android.event3;

/**
 * Immutable carrier for one string. A null or empty text is accepted.
 */
public class StringHolder {
    private final String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
