/*
 * Print widget kinds. Each holds a lookup key, a string resource for its display name, three
 * capability flags, and either the PrintPlatform key it maps to or -1 for the two widgets with no
 * platform. getByKey finds a type by its key. getPrintPlatformByValue matches a localized display
 * name, ignoring case, to a platform key through a Context.
 */
package com.valrabex.wms.android.model.print.ws;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 打印控件类型
 */
public enum PrintWidgetType {
    /**
     * Keys are neither contiguous nor in declaration order: WLN is declared last with key 8, and
     * no constant uses key 11.
     */
    CAINIAO(1, R.string.print_widget_cainiao, false, true, true, PrintPlatform.CAINIAO.key),
    PDD(2, R.string.print_widget_pdd, false, true, true, PrintPlatform.PDD.key),
    CLODOP(3, R.string.print_widget_clodop, false, false, false,-1),

    JD(4, R.string.print_widget_jd, false, false, true, PrintPlatform.JD.key),
    DOUYIN(5, R.string.print_widget_douyin, false, true, true, PrintPlatform.DOUYIN.key),
    KS(6, R.string.print_widget_ks, false, true, true, PrintPlatform.KS.key),
    WPH(7, R.string.print_widget_wph, false, false, true, PrintPlatform.WPH.key),
    XHS(9, R.string.print_widget_xhs, false, false, true, PrintPlatform.XHS.key),
    WXVIDEO(10, R.string.print_widget_wxvideo, false, false, true, PrintPlatform.WXVIDEO.key),
    AIKUCUN(12, R.string.print_widget_aikucun, false, false, true, PrintPlatform.AIKUCUN.key),

    WLN(8, R.string.print_widget_wln, true, false, false,-1);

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

    /**
     * Linear scan; unmatched keys, such as 0 or 11, return null.
     */
    public static PrintWidgetType getByKey(int key) {
        for (PrintWidgetType type: PrintWidgetType.values()) {
            if(type.key == key) return type;
        }
        return null;
    }

    /**
     * Resolves each constant's label through the Context and compares ignoring case. If none
     * matches, including when value is null, it falls back to WLN's platform value, -1, the same
     * value CLODOP carries.
     */
    public static int getPrintPlatformByValue(Context context, String value) {
        for (PrintWidgetType type: PrintWidgetType.values()) {
            if (type.getValue(context).equalsIgnoreCase(value)) {
                return type.printPlatform;
            }
        }
        return PrintWidgetType.WLN.printPlatform;
    }

    /**
     * The string comes from the Context's resources, so the label can differ between locales.
     */
    public String getValue(Context context) {
        return context.getString(resId);
    }
}
