/*
 * Printing platforms keyed by int, numbered 0 to 10, plus 98 for the last constant.
 */
package com.valrabex.wms.android.model.print.ws;

public enum PrintPlatform {
    CAINIAO(0),
    JD(1),
    PDD(2),
    DOUYIN(3),
    KS(4),
    WPH(5),
    HUAWEI(6),
    MEITUAN(7),
    XHS(8),
    AIKUCUN(9),
    WXVIDEO(10),
    WLN_PDF(98)
    ;

    public final int key;

    PrintPlatform(int key) {
        this.key = key;
    }

    /**
     * The null check comes first because platform.key == key would otherwise unbox null and throw
     * NullPointerException. Unknown keys, such as 11, also yield null.
     */
    public static PrintPlatform getByKey(Integer key) {
        if(key == null) {
            return null;
        }
        for (PrintPlatform platform: PrintPlatform.values()) {
            if(platform.key == key) {
                return platform;
            }
        }
        return null;
    }
}
