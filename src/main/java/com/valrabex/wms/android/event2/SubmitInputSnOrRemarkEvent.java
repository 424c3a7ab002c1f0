/*
 * Carries an int count and a List of String names, both as given; count is not checked against the
 * list size.
 */
package com.valrabex.wms.android.event2;

import java.util.List;

public class SubmitInputSnOrRemarkEvent {

    private final int count;
    private final List<String> names;

    public SubmitInputSnOrRemarkEvent(int count, List<String> names) {
        this.count = count;
        this.names = names;
    }

    public List<String> getNames() {
        return names;
    }

    public int getCount() {
        return count;
    }
}
