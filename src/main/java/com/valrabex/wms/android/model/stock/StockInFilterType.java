/*
 * Lists the stock-in list filters, each with a key from 0 to 6 and a string resource for its
 * label. It converts between key and localized label by scanning values() in declaration order.
 */
package com.valrabex.wms.android.model.stock;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum StockInFilterType {
    STOCK_IN_TYPE(0, R.string.stock_in_type),
    STOCK_IN_STATUS(1, R.string.contract_status),
    STOCK_IN_SKU(2, R.string.sku),
    STOCK_IN_SUPPLIER(3, R.string.supplier),
    STOCK_IN_START_TIME(4, R.string.start_time),
    STOCK_IN_END_TIME(5, R.string.end_time),
    STOCK_IN_OWNER(6, R.string.common_owner);

    public final int key;

    public final int resId;

    StockInFilterType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context){
        return context.getString(resId);
    }

    /**
     * Matches labels ignoring case under the Context's locale; an unknown label returns -1, which
     * no filter uses.
     */
    public static int getKeyByValue(Context context, String value){
        for (StockInFilterType type : StockInFilterType.values()){
            if (type.getValue(context).equalsIgnoreCase(value)){
                return type.key;
            }
        }
        return -1;
    }

    /**
     * Returns null for any key outside 0 to 6.
     */
    public static String getValueByKey(Context context, int key){
        for (StockInFilterType type : StockInFilterType.values()){
            if (type.key == key){
                return type.getValue(context);
            }
        }
        return null;
    }
}
