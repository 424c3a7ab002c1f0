/*
 * Names the top-level monitored business areas, codes 100, 200 and 300, which
 * VideoMonitorBizSubType reuses as its bizType.
 */
package com.valrabex.wms.android.model.video.wanliniu;

/**
 * 视频监控业务类型
 */
public enum VideoMonitorBizType {

    IN(100, "入库"),
    OUT(200, "出库"),
    LARGE(300, "大宗");

    public final int type;
    public final String name;

    VideoMonitorBizType(int type, String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Scans the constants for an equal code; 101 is a sub-type code and returns null.
     */
    public static String getName(int value){
        for (VideoMonitorBizType videoMonitorBizType : VideoMonitorBizType.values()) {
            if(videoMonitorBizType.type == value){
                return videoMonitorBizType.name;
            }
        }
        return null;
    }
}
