/*
 * Stores a Bluetooth device's name and address as plain strings. Its simple name matches
 * android.bluetooth.BluetoothDevice, so a file using both must qualify one of them.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 保存在打印、称重配置中的蓝牙设备：名称与地址
 */
public class BluetoothDevice extends BaseModel {

    private static final long serialVersionUID = -6158832712450963621L;

    private String name;
    private String address;

    /**
     * Leaves both name and address null.
     */
    public BluetoothDevice() {
    }

    public BluetoothDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
