/*
 * Defines the three top-level business types, in, out and large, each holding a code from
 * VideoMonitorConstants and a display name.
 */
package com.valrabex.wms.android.model.video.wln;

/**
 * 视频监控数据类型枚举类
 */
public enum VideoMonitorBizType implements VideoMonitorConstants {

    IN(BIZ_TYPE_IN, "入库"),
    OUT(BIZ_TYPE_OUT, "出库"),
    LARGE(BIZ_TYPE_LARGE, "大宗");

    public final int type;
    public final String name;

    VideoMonitorBizType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * 如果找的到类型,返回类型名称,否则返回null
     *
     * @param type 类型
     * @return 业务类型名称或null
     */
    public static String getName(int type) {
        for (VideoMonitorBizType item : values()) {
            if (item.type == type) {
                return item.name;
            }
        }
        return null;
    }
}
