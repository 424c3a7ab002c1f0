/*
 * Modules that use locator boxes, each with a fixed int value from 0 to 5 that follows declaration
 * order.
 */
package com.valrabex.wms.android.model.common;

public enum LocatorBoxModuleType {
    STOCK_OUT(0), //出库
    MOVE_TASK(1), //移库任务
    REPLENISH_TASK(2), //补货
    INV_REVIEW(3), //盘点复核
    INV_CONVERT(4), //库存转换
    PROCESS(5),//流程拣货
    ;

    public final int value;

    private LocatorBoxModuleType(int value) {
        this.value = value;
    }
}
