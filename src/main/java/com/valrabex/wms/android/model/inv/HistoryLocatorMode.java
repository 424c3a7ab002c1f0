/*
 * Lists the two modes for recommending locators from history, all past locators merged (key -1) or
 * only the latest (key 1), and maps between a key and its localized label.
 */
package com.valrabex.wms.android.model.inv;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * @desc 历史货位推荐模式
 *
 */
public enum HistoryLocatorMode {

    ALL(-1, R.string.locator_history_mode_all), // 合并历史货位
    LATEST(1, R.string.locator_history_mode_latest); // 最近一次货位

    public final int key;
    private final int resId;

    HistoryLocatorMode(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * When no label matches ignoring case, including for a null value, the result is null.
     */
    public static Integer getKeyByValue(Context context, String value) {
        for (HistoryLocatorMode type : values())
            if (type.getValue(context).equalsIgnoreCase(value))
                return type.key;
        return null;
    }

    /**
     * Keys other than -1 and 1, such as 0, give null.
     */
    public static String getValueByKey(Context context, int key) {
        for (HistoryLocatorMode type : values())
            if (type.key == key)
                return type.getValue(context);
        return null;
    }
}
