/*
 * Lists the two video monitor kinds, each pairing a numeric type code, 1 or 2, with a display
 * name.
 */
package com.valrabex.wms.android.model.video;

/**
 * 视频监控类型枚举类
 */
public enum VideoMonitorType {

    WDZ(1, "万店掌监控"),
    WLN(2, "万里牛监控");

    public final int type;
    public final String name;

    VideoMonitorType(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
