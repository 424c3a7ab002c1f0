/*
 * Keeps the caller's SerialNumber list directly, unlike SendHandleExceptionSnDataEvent, which
 * stores a deepCopy result instead.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SerialNumber;

import java.util.List;

public class SubmitLegalSnListEvent {

    private List<SerialNumber> serialNumbers;

    public SubmitLegalSnListEvent(List<SerialNumber> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }

    public List<SerialNumber> getSerialNumbers() {
        return serialNumbers;
    }
}
