package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickTodo;

public class PickTodoEvent2 {

    private final PickTodo pickTodo;

    public PickTodoEvent2(PickTodo pickTodo) {
        this.pickTodo = pickTodo;
    }

    public PickTodo getPickTodo() {
        return pickTodo;
    }

}
