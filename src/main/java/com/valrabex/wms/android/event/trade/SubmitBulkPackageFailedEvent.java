/*
 * Holds a list of String codes exactly as passed, by reference, with no copying.
 */
package com.valrabex.wms.android.event.trade;

import java.util.List;

public class SubmitBulkPackageFailedEvent {

    private final List<String> codes;

    public SubmitBulkPackageFailedEvent(List<String> codes) {
        this.codes = codes;
    }

    public List<String> getCodes() {
        return codes;
    }

}
