package com.valrabex.wms.android.event.bluetooth;

/**
 * 蓝牙已关闭
 */
public class BluetoothDisabledEvent {
}
