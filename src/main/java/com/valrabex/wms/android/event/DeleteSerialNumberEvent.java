/*
 * Wraps one SerialNumber by reference; the receiver sees the same object, so edits it makes reach
 * the sender.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SerialNumber;

public class DeleteSerialNumberEvent {

    private final SerialNumber serialNumber;

    public DeleteSerialNumberEvent(SerialNumber serialNumber) {
        this.serialNumber = serialNumber;
    }

    public SerialNumber getSerialNumber() {
        return serialNumber;
    }
}
