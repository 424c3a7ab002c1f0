package com.valrabex.wms.android.event.select;

/**
 * Null or empty text is accepted; the constructor does no checking.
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
