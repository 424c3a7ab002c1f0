/*
 * Wraps an Android platform BluetoothDevice in a final field. The constructor sets it once and the
 * getter returns it unchanged.
 */
package com.valrabex.wms.android.device;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceHolder {

    private final BluetoothDevice device;

    public BluetoothDeviceHolder(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

}
