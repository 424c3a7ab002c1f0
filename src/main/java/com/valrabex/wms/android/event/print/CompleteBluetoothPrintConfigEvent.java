/*
 * Immutable carrier bundling an enabled flag with a Bluetooth device and a print template, all
 * fixed in one constructor. No argument is checked, so the device or the template may arrive as
 * null, and each getter returns the stored reference as is.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.sys.BluetoothDevice;

/**
 * 打印设备模板事件
 */
public class CompleteBluetoothPrintConfigEvent {

    private final boolean enabled;

    private final BluetoothDevice device;

    private final PrintTemplate template;

    public CompleteBluetoothPrintConfigEvent(boolean enabled, BluetoothDevice device, PrintTemplate template) {
        super();
        this.enabled = enabled;
        this.device = device;
        this.template = template;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public PrintTemplate getTemplate() {
        return template;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
