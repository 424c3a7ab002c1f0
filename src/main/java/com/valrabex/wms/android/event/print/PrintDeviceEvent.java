/*
 * Immutable carrier for one Bluetooth device reference, fixed at construction and returned as
 * stored by getDevice.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.sys.BluetoothDevice;

/**
 * 蓝牙设备事件
 */
public class PrintDeviceEvent {

    private final BluetoothDevice device;

    public PrintDeviceEvent(BluetoothDevice device) {
        super();
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

}
