/*
 * Extends GetPrintTaskResponse with pick data: whether the task is new, its pick task, an int
 * status and the ids of the orders involved.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.print.ws.GetPrintTaskResponse;

import java.util.List;

/**
 * 获取拣货打印任务
 */
@SuppressWarnings("unused")
public class GetPickPrintTaskResponse extends GetPrintTaskResponse {
    private static final long serialVersionUID = 8777260169352347662L;

    private boolean isNewTask;

    private PickTodo pickTodo;

	/**
	 * Primitive int, so an unset status reads as 0 and cannot be told apart from a status of 0.
	 */
	private int status;

    /**
     * Order ids kept as strings; null until set.
     */
    private List<String> tradeIdList;

    public boolean getIsNewTask () {
        return isNewTask;
    }

    public PickTodo getPickTodo () {
		return pickTodo;
	}

	public int getStatus() {
		return status;
	}

    public List<String> getTradeIdList () {
        return tradeIdList;
    }

    public void setIsNewTask (boolean isNewTask) {
        this.isNewTask = isNewTask;
    }

    public void setPickTodo (PickTodo pickTodo) {
		this.pickTodo = pickTodo;
	}

	public void setStatus(int status) {
		this.status = status;
	}

    public void setTradeIdList (List<String> tradeIdList) {
        this.tradeIdList = tradeIdList;
    }
}
