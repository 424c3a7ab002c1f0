/*
 * Maps the container bind states 0 and 1 to string resources for display.
 */
package com.valrabex.wms.android.model.equipment;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 周转箱状态
 *
 */
public enum ContainerStatus {

    UNBIND(0, R.string.container_bind_status_0),
    BIND(1, R.string.container_bind_status_1);

    ContainerStatus(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    public int key;

    private int resId;

    /**
     * Scans the constants in order and resolves the first matching key through the given Context.
     * Any key other than 0 or 1 returns null.
     */
    public static String getValueByKey(Context context, int key){
        for (ContainerStatus status : values()){
            if(status.key == key){
                return context.getString(status.resId);
            }
        }
        return null;
    }
}
