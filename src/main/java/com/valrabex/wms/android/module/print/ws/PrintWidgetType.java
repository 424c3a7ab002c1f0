/*
 * Describes the selectable print widgets, each tied to a display string resource, three feature
 * flags and a PrintPlatform key, or -1 where no platform applies. Lookups go either by the
 * widget's own key or by matching its localized display string, which is why getValue and
 * getPrintPlatformByValue need a Context.
 */
package com.valrabex.wms.android.module.print.ws;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum PrintWidgetType {
    CAINIAO(1, R.string.print, true, true, true, PrintPlatform.CAINIAO.key),
    PDD(2, R.string.print_pdd, true, true, true, PrintPlatform.PDD.key),
    CLODOP(3, R.string.print_convert_lodop, true, false, false, -1),
    JD(4, R.string.print_convert_jd, false, false, true, PrintPlatform.JD.key),
    DOUYIN(5, R.string.print_convert_douyin, false, true, true, PrintPlatform.DOUYIN.key),
    KS(6, R.string.print_convert_ks, false, true, true, PrintPlatform.KS.key),
    WPH(7, R.string.print_convert_wph, true, false, true, PrintPlatform.WPH.key),
    XHS(9, R.string.print_convert_xhs, false, false, true, PrintPlatform.XHS.key),
    WXVIDEO(10, R.string.print_convert_wxvideo, false, false, true, PrintPlatform.WXVIDEO.key),
    /**
     * Keys don't follow declaration order: WLN holds 8 though listed last, so lookups must go by
     * key, not ordinal.
     */
    WLN(8, R.string.print_convert_wln_test, true, false, false, -1),
    ;

    public final int key;
    public final int resId;
    public final boolean supportTest;
    public final boolean showVersion;
    public final boolean supportWlnTest;
    public final int printPlatform;

    PrintWidgetType(int key, int resId, boolean supportTest, boolean showVersion, boolean supportWlnTest, int printPlatform) {
        this.key = key;
        this.resId = resId;
        this.supportTest = supportTest;
        this.showVersion = showVersion;
        this.supportWlnTest = supportWlnTest;
        this.printPlatform = printPlatform;
    }

    public static PrintWidgetType getByKey(int key) {
        for (PrintWidgetType value : values()) {
            if (value.key == key) {
                return value;
            }
        }
        // Returns null when no widget has the key.
        return null;
    }

    public static int getPrintPlatformByValue(Context context, String value) {
        for (PrintWidgetType value1 : values()) {
            String value2 = value1.getValue(context);
            // Case is ignored, and a null value never matches because equalsIgnoreCase returns
            // false for null.
            if (value2.equalsIgnoreCase(value)) {
                return value1.printPlatform;
            }
        }
        // No match falls back to the CAINIAO platform key, 0, not -1.
        return CAINIAO.printPlatform;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
