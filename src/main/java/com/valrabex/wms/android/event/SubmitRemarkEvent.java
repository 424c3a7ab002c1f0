package com.valrabex.wms.android.event;

/**
 * Holds the title string exactly as passed, including null or empty.
 */
public class SubmitRemarkEvent {

    private final String title;

    public SubmitRemarkEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
