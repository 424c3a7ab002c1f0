/*
 * Carries one FreeSortingType from sender to receiver; the field is final, so it is set once and
 * never changed.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.FreeSortingType;

/**
 * Wraps one FreeSortingType by reference, whereas SubmitSortingModeEvent carries two.
 */
public class ToggleSportingModeEvent {

    private final FreeSortingType freeSortingType;

    public ToggleSportingModeEvent(FreeSortingType freeSortingType) {
        this.freeSortingType = freeSortingType;
    }

    /**
     * Returns exactly the value given to the constructor, null included.
     */
    public FreeSortingType getFreeSortingType() {
        return freeSortingType;
    }
}
