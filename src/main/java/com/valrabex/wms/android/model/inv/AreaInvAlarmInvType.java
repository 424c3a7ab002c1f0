/*
 * Names the stock measure an area alert checks, available (0) or total (1), and maps a key to its
 * localized label.
 */
package com.valrabex.wms.android.model.inv;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * @desc 区域商品提醒库存类型
 *
 */
public enum AreaInvAlarmInvType {

    AVAILABLE(0, R.string.area_inv_alarm_inv_type_available), // 可用库存
    TOTAL(1, R.string.area_inv_alarm_inv_type_total); // 总库存

    public final int key;
    private final int resId;

    AreaInvAlarmInvType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * Any key other than 0 or 1, such as 5, falls back to the AVAILABLE label rather than null.
     */
    public static String getValueByKey(Context context, int key) {
        for (AreaInvAlarmInvType type : values())
            if (type.key == key)
                return type.getValue(context);
        return AVAILABLE.getValue(context);
    }


}
