/*
 * Lists the recording equipment kinds, USB with code 1 and IPC with code 2, each with a display
 * name.
 */
package com.valrabex.wms.android.model.video.wln;

/**
 * 视频录屏设备类型枚举类
 */
public enum VideoEquipmentType {

    USB(1, "usb设备"),
    IPC(2, "ipc设备");

    public final int type;
    public final String name;

    VideoEquipmentType(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
