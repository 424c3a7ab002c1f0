/*
 * Maps three volume units between int keys and localized short, full and print names, drawn from
 * string resources through a Context. Key and name lookups scan values() in order, return the
 * first match, and fall back to CUBIC_METRE, the key-0 entry, when nothing matches. Name matching
 * ignores case. Only short and full names take part in lookups; the print name is reachable just
 * from an instance through getPrintName.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

public enum GoodsVolumeUnit {

    // key, short name, full name and print name string resources
    CUBIC_METRE(0, 2131756534, 2131756532, 2131756533),
    CUBIC_DECIMETRE(1, 2131756531, 2131756529, 2131756530),
    CUBIC_CENTIMETRE(2, 2131756528, 2131756526, 2131756527);

    public final int key;

    private final int shortNameResId;
    private final int fullNameResId;
    private final int printNameResId;

    GoodsVolumeUnit(int key, int shortNameResId, int fullNameResId, int printNameResId) {
        this.key = key;
        this.shortNameResId = shortNameResId;
        this.fullNameResId = fullNameResId;
        this.printNameResId = printNameResId;
    }

    public static String getFullNameByKey(Context context, int key) {
        GoodsVolumeUnit[] list = GoodsVolumeUnit.values();
        for (GoodsVolumeUnit unit : list) {
            if (unit.key == key) {
                return unit.getFullName(context);
            }
        }

        return CUBIC_METRE.getFullName(context);
    }

    /**
     * Example: the full name of CUBIC_DECIMETRE in any letter case returns 1, while an unmatched
     * string returns 0, the same as a real cubic-metre match.
     */
    public static Integer getKeyByFullName(Context context, String value) {
        GoodsVolumeUnit[] list = GoodsVolumeUnit.values();
        for (GoodsVolumeUnit unit : list) {
            if (unit.getFullName(context).equalsIgnoreCase(value)) {
                return unit.key;
            }
        }

        return CUBIC_METRE.key;
    }

    public static Integer getKeyByShortName(Context context, String value) {
        GoodsVolumeUnit[] list = GoodsVolumeUnit.values();
        for (GoodsVolumeUnit unit : list) {
            if (unit.getShortName(context).equalsIgnoreCase(value)) {
                return unit.key;
            }
        }

        return CUBIC_METRE.key;
    }

    public static String getShortNameByKey(Context context, int key) {
        GoodsVolumeUnit[] list = GoodsVolumeUnit.values();
        for (GoodsVolumeUnit unit : list) {
            if (unit.key == key) {
                return unit.getShortName(context);
            }
        }

        return CUBIC_METRE.getShortName(context);
    }

    public String getFullName(Context context) {
        return context.getString(fullNameResId);
    }

    /**
     * Resolved from its own resource, so the printed text can differ from both the short and full
     * names.
     */
    public String getPrintName(Context context) {
        return context.getString(printNameResId);
    }

    public String getShortName(Context context) {
        return context.getString(shortNameResId);
    }
}
