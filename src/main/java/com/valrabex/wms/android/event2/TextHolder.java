package com.valrabex.wms.android.event2;

public class TextHolder {

    private final String text;

    /**
     * Text is stored as passed, with no null or empty check.
     */
    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
