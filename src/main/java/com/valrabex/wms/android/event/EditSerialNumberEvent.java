/*
 * Holds one SerialNumber by reference; it has the same shape as DeleteSerialNumberEvent and
 * EditSnCustomRemarkEvent and differs only by type.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SerialNumber;

public class EditSerialNumberEvent {

    private final SerialNumber serialNumber;

    public EditSerialNumberEvent(SerialNumber serialNumber) {
        this.serialNumber = serialNumber;
    }

    public SerialNumber getSerialNumber() {
        return serialNumber;
    }
}
