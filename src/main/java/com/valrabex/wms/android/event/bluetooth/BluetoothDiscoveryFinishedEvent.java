package com.valrabex.wms.android.event.bluetooth;

/**
 * 蓝牙设备搜索结束
 */
public class BluetoothDiscoveryFinishedEvent {
}
