/*
 * Passes one SerialNumber by reference, so changes the receiver makes to it are visible to the
 * poster.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SerialNumber;

public class EditSnCustomRemarkEvent {

    private final SerialNumber serialNumber;

    public EditSnCustomRemarkEvent(SerialNumber serialNumber) {
        this.serialNumber = serialNumber;
    }

    public SerialNumber getSerialNumber() {
        return serialNumber;
    }
}
