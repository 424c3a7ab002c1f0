/*
 * Defines the video monitor business sub-types, each tying a parent business type code and its own
 * sub-type code from VideoMonitorConstants to a display name. getName resolves a sub-type code
 * back to that name.
 */
package com.valrabex.wms.android.model.video.wln;

/**
 * 视频监控数据子类型枚举类
 */
public enum VideoMonitorBizSubType implements VideoMonitorConstants {

    IN_STOCK_IN(BIZ_TYPE_IN, BIZ_SUB_TYPE_IN_STOCK_IN, "入库"),
    OUT_EXAMINE(BIZ_TYPE_OUT, BIZ_SUB_TYPE_OUT_EXAMINE, "验货"),
    OUT_PACKAGE(BIZ_TYPE_OUT, BIZ_SUB_TYPE_OUT_PACKAGE, "打包"),
    OUT_WEIGHT(BIZ_TYPE_OUT, BIZ_SUB_TYPE_OUT_WEIGHT, "称重"),
    OUT_HANDOVER(BIZ_TYPE_OUT, BIZ_SUB_TYPE_OUT_HANDOVER, "承运商交接"),
    LARGE_PACKAGE(BIZ_TYPE_LARGE, BIZ_SUB_TYPE_LARGE_PACKAGE, "大宗装箱"),
    LARGE_WEIGHT(BIZ_TYPE_LARGE, BIZ_SUB_TYPE_LARGE_WEIGHT, "大宗称重");

    public final int bizType;
    public final int type;
    public final String name;

    VideoMonitorBizSubType(int bizType, int type, String name) {
        this.bizType = bizType;
        this.type = type;
        this.name = name;
    }

    /**
     * 如果找的到类型,返回类型名称,否则返回null
     *
     * @param type 类型
     * @return 业务子类型名称或null
     */
    public static String getName(int type) {
        for (VideoMonitorBizSubType item : values()) {
            if (item.type == type) {
                return item.name;
            }
        }
        return null;
    }
}
