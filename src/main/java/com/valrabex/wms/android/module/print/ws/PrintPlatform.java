/*
 * Maps each print platform to a fixed integer key and looks platforms up by that key.
 */
package com.valrabex.wms.android.module.print.ws;

public enum PrintPlatform {
    CAINIAO(0),
    JD(1),
    PDD(2),
    DOUYIN(3),
    KS(4),
    WPH(5),
    HUAWEI(6),
    MEITUAN(7),
    XHS(8),         // 小红书
    AIKUCUN(9),     // 爱库存
    WXVIDEO(10),    // 微信视频号
    WLN_PDF(98),
    ;

    public final int key;

    PrintPlatform(int key) {
        this.key = key;
    }

    public static PrintPlatform getByKey(Integer key) {
        if (key == null) {
            return null;
        }
        for (PrintPlatform value : values()) {
            // The Integer is unboxed for comparison, and a null or unmatched key returns null.
            if (value.key == key) {
                return value;
            }
        }
        return null;
    }
}
