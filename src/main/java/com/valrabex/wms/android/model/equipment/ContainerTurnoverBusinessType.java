/*
 * Names six container business types, each with an int key from 1 to 6 and a display string
 * resource.
 */
package com.valrabex.wms.android.model.equipment;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 周转容器业务类型
 */
public enum ContainerTurnoverBusinessType {

    BASKET_PICK(1, R.string.wms_task_basket_pick),
    CONTAINER_STORAGE(2, R.string.wms_task_container_storage),
    CONTAINER_PICK(3, R.string.wms_task_container_pick),
    WAIT_STOCK_IN(4, R.string.wms_task_wait_stock_in),
    CONTAINER_GET_SEED_PICK(5, R.string.wms_task_container_get_seed_pick),
    REPLENISH_TRANSFER(6, R.string.wms_task_replenish_transfer);


    ContainerTurnoverBusinessType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * 键
     */
    public final int key;

    /**
     * 资源ID
     */
    public final int resId;

    /**
     * Scans the constants in order and returns the first match's text through getValue. It returns
     * null when the key is outside 1 to 6.
     */
    public static String getValueByKey(Context context, int key) {
        for (ContainerTurnoverBusinessType type : values()) {
            if (type.key == key) {
                return type.getValue(context);
            }
        }
        return null;
    }

    /**
     * Resolves the label against the given Context, so the text follows that Context's locale
     * resources.
     */
    public String getValue(Context context) {
        return context.getString(resId);
    }

}
