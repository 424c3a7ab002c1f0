/*
 * Returns a pick task together with a turnover container. Both are null until set and are stored
 * as given.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;

/**
 * 查询拣货任务返回
 */
@SuppressWarnings("unused")
public class GetPickTaskResponse extends BaseResponse {
    private static final long serialVersionUID = 5713949932305488802L;

    private ContainerTurnover container;

    private PickTodo task;

    public ContainerTurnover getContainer () {
        return container;
    }

    public PickTodo getTask () {
        return task;
    }

    public void setContainer (ContainerTurnover container) {
        this.container = container;
    }

    public void setTask (PickTodo task) {
        this.task = task;
    }
}
