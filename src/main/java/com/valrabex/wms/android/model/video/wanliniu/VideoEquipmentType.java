/*
 * Distinguishes USB and IPC video devices by type codes 1 and 2 with readable names; the name
 * field differs from Enum.name().
 */
package com.valrabex.wms.android.model.video.wanliniu;

/**
 * 视频设备类型
 */
public enum VideoEquipmentType {

    USB(1, "usb设备"),
    IPC(2, "ipc设备");

    public final int type;
    public final String name;

    VideoEquipmentType(int type, String name){
        this.type = type;
        this.name = name;
    }
}
