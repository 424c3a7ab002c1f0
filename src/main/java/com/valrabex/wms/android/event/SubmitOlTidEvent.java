package com.valrabex.wms.android.event;

/**
 * Holds the code string exactly as passed, with no trimming or check.
 */
public class SubmitOlTidEvent {

    private final String code;

    public SubmitOlTidEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
