/*
 * Groups a device type, an enabled flag, a device record and an integer priority into one
 * immutable value. All four fields are final, and the constructor stores them without any checks.
 */
package com.valrabex.wms.android.device;

import com.valrabex.wms.android.model.sys.BluetoothDeviceType;

public class DeviceConnectInfo {

    private final BluetoothDeviceType type;

    private final boolean enabled;
    /**
     * Written fully qualified because this is the model BluetoothDevice from the sys package, not
     * android.bluetooth.BluetoothDevice.
     */
    private final com.valrabex.wms.android.model.sys.BluetoothDevice  device;

    /**
     * Stored exactly as passed; no range is enforced here, so any int is accepted.
     */
    private final int priority;

    public DeviceConnectInfo(BluetoothDeviceType type, boolean enabled, com.valrabex.wms.android.model.sys.BluetoothDevice device, int priority) {
        this.type = type;
        this.enabled = enabled;
        this.device = device;
        this.priority = priority;
    }

    public com.valrabex.wms.android.model.sys.BluetoothDevice getDevice() {
        return this.device;
    }

    public int getPriority() {
        return this.priority;
    }

    public BluetoothDeviceType getType() {
        return this.type;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
