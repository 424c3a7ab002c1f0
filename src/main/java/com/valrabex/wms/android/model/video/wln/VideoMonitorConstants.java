/*
 * Holds shared int codes: business types 100, 200 and 300, sub-types numbered inside each hundred,
 * and two offset bounds. The enums implement this interface so they can use these names without
 * qualification.
 */
package com.valrabex.wms.android.model.video.wln;

/**
 * 视频监控常量接口
 */
public interface VideoMonitorConstants {

    int BIZ_SUB_TYPE_IN_STOCK_IN = 101;
    int BIZ_SUB_TYPE_LARGE_PACKAGE = 301;
    int BIZ_SUB_TYPE_LARGE_WEIGHT = 302;
    int BIZ_SUB_TYPE_OUT_EXAMINE = 203;
    int BIZ_SUB_TYPE_OUT_HANDOVER = 299;
    int BIZ_SUB_TYPE_OUT_PACKAGE = 231;
    int BIZ_SUB_TYPE_OUT_WEIGHT = 204;
    int BIZ_TYPE_IN = 100;
    int BIZ_TYPE_LARGE = 300;
    int BIZ_TYPE_OUT = 200;
    int VIDEO_MONITOR_RECORD_CONFIG_TIME_OFFSET_SECONDS_MAX_VALUE = 300;
    int VIDEO_MONITOR_RECORD_CONFIG_TIME_OFFSET_SECONDS_MIN_VALUE = 1;
}
