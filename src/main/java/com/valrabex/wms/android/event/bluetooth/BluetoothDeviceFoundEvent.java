/*
 * Wraps one android.bluetooth.BluetoothDevice as given, with no copy and no null check; getDevice
 * returns that same reference.
 */
package com.valrabex.wms.android.event.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索到蓝牙设备
 */
public class BluetoothDeviceFoundEvent {

    private final BluetoothDevice device;

    public BluetoothDeviceFoundEvent(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
