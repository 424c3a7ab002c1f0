/*
 * Event carrying two FreeSortingType values, a primary and a secondary. Both are stored as passed
 * and read back through separate getters, and nothing compares or checks the two.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.FreeSortingType;

public class SubmitSortingModeEvent {

    private final FreeSortingType primaryType;
    private final FreeSortingType secondaryType;

    public SubmitSortingModeEvent(FreeSortingType primaryType, FreeSortingType secondaryType) {
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
    }

    public FreeSortingType getPrimaryType() {
        return primaryType;
    }

    public FreeSortingType getSecondaryType() {
        return secondaryType;
    }
}
