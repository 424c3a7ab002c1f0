/*
 * Lists monitored operations, each tagged with its parent business code, matching
 * VideoMonitorBizType.type, and its own sub-type code.
 */
package com.valrabex.wms.android.model.video.wanliniu;

/**
 * 视频监控子业务类型
 */
public enum VideoMonitorBizSubType {

    IN_REFUND(100, 101, "销退入库"),
    OUT_EXAMINE(200, 203, "验货"),
    OUT_PACKAGE(200, 231, "打包"),
    OUT_WEIGHT(200, 204, "称重"),
    OUT_HANDOVER(200, 299, "承运商交接"),
    LARGE_PACKAGE(300, 301, "大宗装箱"),
    LARGE_WEIGHT(300, 302, "大宗称重");

    public final int bizType;
    public final int type;
    public final String name;

    VideoMonitorBizSubType(int bizType, int type, String name) {
        this.bizType = bizType;
        this.type = type;
        this.name = name;
    }

    /**
     * Matches only the sub-type code, so 231 gives OUT_PACKAGE's name, while a parent code such as
     * 200 matches nothing and returns null.
     */
    public static String getName(int value){
        for (VideoMonitorBizSubType videoMonitorBizSubType : VideoMonitorBizSubType.values()) {
            if(videoMonitorBizSubType.type == value){
                return videoMonitorBizSubType.name;
            }
        }
        return null;
    }
}
