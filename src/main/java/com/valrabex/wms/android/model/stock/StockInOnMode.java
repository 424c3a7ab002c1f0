/*
 * Pairs the two stock-in shelving modes with integer keys and label resources, and converts
 * between key and localized label.
 */
package com.valrabex.wms.android.model.stock;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum StockInOnMode {
    NORMAL(1, R.string.stock_in_on_mode_normal),
    ON_AND_STOCK_IN(2, R.string.stock_in_on_mode_on_recommend);

    public final int key;

    public final int resId;

    StockInOnMode(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context){
        return context.getString(resId);
    }

    /**
     * An unmatched label falls back to NORMAL's key 1 instead of a sentinel, so callers get a
     * valid mode.
     */
    public static int getKeyByValue(Context context, String value){
        for (StockInOnMode mode : StockInOnMode.values()){
            if (context.getString(mode.resId).equalsIgnoreCase(value)){
                return mode.key;
            }
        }
        return StockInOnMode.NORMAL.key;
    }

    /**
     * The Integer key is unboxed for the comparison, so a null key throws NullPointerException; an
     * unknown key returns null.
     */
    public static String getValueByKey(Context context, Integer key){
        for (StockInOnMode mode : StockInOnMode.values()){
            if (mode.key == key){
                return context.getString(mode.resId);
            }
        }
        return null;
    }
}
