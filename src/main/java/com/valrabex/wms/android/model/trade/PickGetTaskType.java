/*
 * Maps the two ways of getting a pick task to the integer codes 1 and 2.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 获取任务类型
 */
public enum PickGetTaskType {
    FREE(1),//自由拣货
    SEED(2);//订单拣货

    public final int key;

    PickGetTaskType(int key){
        this.key = key;
    }
}
