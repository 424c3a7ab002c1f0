package com.valrabex.wms.android.event;

/**
 * Holds the title string exactly as passed, including null or empty.
 */
public class TitleHolder {

    private final String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
