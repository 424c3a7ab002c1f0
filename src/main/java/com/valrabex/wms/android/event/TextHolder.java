/*
 * Holds one text string, fixed when the holder is built.
 */
package com.valrabex.wms.android.event;

public class TextHolder {

    private final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
