/*
 * Maps each stock-in apply type to an integer key and a string resource, and converts between a
 * key and its localized label. Both lookups scan values() in declaration order and resolve labels
 * through the passed Context, so results follow the device locale.
 */
package com.valrabex.wms.android.model.stock;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum StockInApplyType {
    ALL(-1, R.string.all),
    PURCHASE(1121, R.string.purchase_apply),
    RETURN(1111, R.string.out_return),
    EXCHANGE(1112,R.string.exchange_new),
    TRANSFER(1122, R.string.allocate_transfer),
    OTHER(1123, R.string.stock_in_other),
    ORIGIN_TRADE(123, R.string.origin_trade_stock_in);

    public final int key;

    public final int resId;

    StockInApplyType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context){
        return context.getString(resId);
    }

    /**
     * Compares labels ignoring case, and a null value matches nothing; a miss returns -1, which is
     * also ALL's key.
     */
    public static int getKeyByValue(Context context, String value){
        for (StockInApplyType type : StockInApplyType.values()){
            if (type.getValue(context).equalsIgnoreCase(value)){
                return type.key;
            }
        }
        return -1;
    }

    public static String getValueByKey(Context context, int key){
        for (StockInApplyType type : StockInApplyType.values()){
            if (type.key == key){
                return type.getValue(context);
            }
        }
        return null;
    }
}
