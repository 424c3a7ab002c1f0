package com.valrabex.wms.android.event.trade;

import java.util.List;

/**
 * Holds the code list reference as given; it may be null or empty.
 */
public class StringListEvent2 {

    private final List<String> codes;

    public StringListEvent2(List<String> codes) {
        this.codes = codes;
    }

    public List<String> getCodes() {
        return codes;
    }

}
