package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SerialNumber;

/**
 * Stores the caller's SerialNumber reference unchanged; null is accepted.
 */
public class SerialNumberItemHolder {

    private final SerialNumber serialNumber;

    public SerialNumberItemHolder(SerialNumber serialNumber) {
        this.serialNumber = serialNumber;
    }

    public SerialNumber getSerialNumber() {
        return serialNumber;
    }
}
