package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SerialNumber;

/**
 * Stores the caller's SerialNumber reference; nothing is validated on construction.
 */
public class SerialNumberEntryHolder {

    private final SerialNumber serialNumber;

    public SerialNumberEntryHolder(SerialNumber serialNumber) {
        this.serialNumber = serialNumber;
    }

    public SerialNumber getSerialNumber() {
        return serialNumber;
    }
}
