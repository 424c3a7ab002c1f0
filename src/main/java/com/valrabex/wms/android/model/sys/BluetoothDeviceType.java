/*
 * Tells Bluetooth scales from printers by a fixed integer type code.
 */
package com.valrabex.wms.android.model.sys;

public enum BluetoothDeviceType {

    SCALE(1),
    PRINTER(2);

    public final int type;

    BluetoothDeviceType(int type) {
        this.type = type;
    }

}
