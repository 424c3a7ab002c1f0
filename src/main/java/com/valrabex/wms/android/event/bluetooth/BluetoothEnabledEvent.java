package com.valrabex.wms.android.event.bluetooth;

/**
 * 蓝牙已打开
 */
public class BluetoothEnabledEvent {
}
