/*
 * Wraps one PickTodo by reference, so sender and receivers share it; null is stored unchanged.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.PickTodo;

public class ViewPickProgressEvent {

    private final PickTodo pickTodo;

    public ViewPickProgressEvent(PickTodo pickTodo) {
        this.pickTodo = pickTodo;
    }

    public PickTodo getPickTodo() {
        return pickTodo;
    }

}
