package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.FreeSortingType;

/**
 * Wraps one FreeSortingType by reference, whereas FreeSortingTypePair carries two.
 */
public class FreeSortingTypeHolder {

    private final FreeSortingType freeSortingType;

    public FreeSortingTypeHolder(FreeSortingType freeSortingType) {
        this.freeSortingType = freeSortingType;
    }

    public FreeSortingType getFreeSortingType() {
        return freeSortingType;
    }
}
