/*
 * Maps four length units between int keys and localized short and full names, read from string
 * resources through a Context. Each lookup scans values() in declaration order and returns the
 * first match. Any key or name that matches nothing falls back to CENTIMETRE instead of null or an
 * exception. Name lookups compare ignoring case against the strings of the current locale.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

public enum GoodsLengthUnit {

    // key, short name string resource, full name string resource
    METRE(0, 2131755997, 2131755996),
    DECIMETRE(1, 2131755995, 2131755994),
    CENTIMETRE(2, 2131755993, 2131755992),
    MILLIMETRE(3, 2131755999, 2131755998);

    public final int key;

    private final int shortNameResId;
    private final int fullNameResId;

    GoodsLengthUnit(int key, int shortNameResId, int fullNameResId) {
        this.key = key;
        this.shortNameResId = shortNameResId;
        this.fullNameResId = fullNameResId;
    }

    public static String getFullNameByKey(Context context, int key) {
        GoodsLengthUnit[] list = GoodsLengthUnit.values();
        for (GoodsLengthUnit unit : list) {
            if (unit.key == key) {
                return unit.getFullName(context);
            }
        }

        return CENTIMETRE.getFullName(context);
    }

    /**
     * Example: a misspelled name matches no unit's full name and returns CENTIMETRE.key, 2, so
     * callers cannot tell a miss from a real centimetre match.
     */
    public static Integer getKeyByFullName(Context context, String value) {
        GoodsLengthUnit[] list = GoodsLengthUnit.values();
        for (GoodsLengthUnit unit : list) {
            if (unit.getFullName(context).equalsIgnoreCase(value)) {
                return unit.key;
            }
        }

        return CENTIMETRE.key;
    }

    public static Integer getKeyByShortName(Context context, String value) {
        GoodsLengthUnit[] list = GoodsLengthUnit.values();
        for (GoodsLengthUnit unit : list) {
            if (unit.getShortName(context).equalsIgnoreCase(value)) {
                return unit.key;
            }
        }

        return CENTIMETRE.key;
    }

    public static String getShortNameByKey(Context context, int key) {
        GoodsLengthUnit[] list = GoodsLengthUnit.values();
        for (GoodsLengthUnit unit : list) {
            if (unit.key == key) {
                return unit.getShortName(context);
            }
        }

        return CENTIMETRE.getShortName(context);
    }

    /**
     * Resolves the string on each call, so the text follows the Context's current configuration.
     */
    public String getFullName(Context context) {
        return context.getString(fullNameResId);
    }

    public String getShortName(Context context) {
        return context.getString(shortNameResId);
    }
}
