/*
 * Names the two area alert scopes, logical area (1) and storage area (2), and maps a key to its
 * localized label.
 */
package com.valrabex.wms.android.model.inv;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * @desc 区域商品提醒类型
 *
 */
public enum AreaInvAlarmType {

    LOGICAL_AREA_ALARM(1, R.string.area_inv_alarm_type_logical_area_alarm), // 逻辑区域预警
    STORAGE_AREA_ALARM(2, R.string.area_inv_alarm_type_storage_area_alarm); // 库房预警

    public final int key;
    private final int resId;

    AreaInvAlarmType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    /**
     * Unknown keys fall back to the storage-area label, so the int default 0 also shows as storage
     * area.
     */
    public static String getValueByKey(Context context, int key) {
        for (AreaInvAlarmType type : values())
            if (type.key == key)
                return type.getValue(context);
        return STORAGE_AREA_ALARM.getValue(context);
    }


}
