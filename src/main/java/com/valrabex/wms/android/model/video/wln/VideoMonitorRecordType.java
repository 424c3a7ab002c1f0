/*
 * Ties each PDA recording case to its business type and sub-type codes plus a string type whose
 * prefix repeats the sub-type code. For example, PDA_OUT_TRADE_WEIGHT gives 200, 204 and a string
 * starting with 204_.
 */
package com.valrabex.wms.android.model.video.wln;

/**
 * 视频监控数据记录类型枚举类
 */
public enum VideoMonitorRecordType implements VideoMonitorConstants {

    PDA_IN_STOCK_IN(BIZ_TYPE_IN, BIZ_SUB_TYPE_IN_STOCK_IN, "101_PDA01"),
    PDA_OUT_BARCODE_EXAMINE(BIZ_TYPE_OUT, BIZ_SUB_TYPE_OUT_EXAMINE, "203_PDA01"),
    PDA_OUT_TRADE_PACKAGE(BIZ_TYPE_OUT, BIZ_SUB_TYPE_OUT_PACKAGE, "231_PDA01"),
    PDA_OUT_TRADE_WEIGHT(BIZ_TYPE_OUT, BIZ_SUB_TYPE_OUT_WEIGHT, "204_PDA01");

    public final int bizType;
    public final int bizSubType;
    /**
     * Here type is a String, unlike the int type field in the other enums of this package.
     */
    public final String type;

    VideoMonitorRecordType(int bizType, int bizSubType, String type) {
        this.bizType = bizType;
        this.bizSubType = bizSubType;
        this.type = type;
    }
}
