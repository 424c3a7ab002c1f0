/*
 * Maps each PDA screen that takes part in video monitoring to a string key, which callers read
 * through the public key field.
 */
package com.valrabex.wms.android.model.video;

/**
 * 视频监控页面名称枚举类
 */
public enum VideoMonitorViewName {

    PDA_STOCK_IN("pdaStockIn"),
    PDA_BARCODE_CHECK("pdaBarCodeCheck"),
    PDA_PACK("pdaPack"),
    PDA_BATCH_PACK("pdaBatchPack"),
    PDA_WEIGHT("pdaWeight"),
    PDA_BATCH_WEIGHT("pdaBatchWeigh");

    public final String key;

    VideoMonitorViewName(String key) {
        this.key = key;
    }
}
