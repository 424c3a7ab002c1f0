/*
 * Keeps the caller's list of strings itself, so later changes to that list show through
 * getStrings.
 */
package com.valrabex.wms.android.event;

import java.util.List;

public class SubmitImageUploadResultEvent {

    private final List<String> strings;

    public SubmitImageUploadResultEvent(List<String> strings) {
        this.strings = strings;
    }

    public List<String> getStrings() {
        return strings;
    }
}
