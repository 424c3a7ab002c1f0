package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SerialNumber;

/**
 * Posted when the picture area of a serial number row is tapped: the serial number whose pictures
 * are to be edited and the picture type (SnPicType key). The serial number is kept by reference.
 */
public class EditSnPicEvent {

    private final SerialNumber serialNumber;

    private final int picType;

    public EditSnPicEvent(SerialNumber serialNumber, int picType) {
        this.serialNumber = serialNumber;
        this.picType = picType;
    }

    public SerialNumber getSerialNumber() {
        return serialNumber;
    }

    public int getPicType() {
        return picType;
    }
}
