/*
 * Wraps a single PickTodo that is null until set. The class is marked deprecated, so compilers
 * warn wherever it is still used.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取拣货打印任务
 */
@SuppressWarnings("unused")
@Deprecated
public class GetPickTodoResponse extends BaseResponse {
    private static final long serialVersionUID = 8777260169352347662L;

    private PickTodo pickTodo;

    public PickTodo getPickTodo () {
        return pickTodo;
    }

    public void setPickTodo (PickTodo pickTodo) {
        this.pickTodo = pickTodo;
    }
}
