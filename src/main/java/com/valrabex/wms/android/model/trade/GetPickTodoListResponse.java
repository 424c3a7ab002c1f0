/*
 * Lists the pick tasks on a storage location, along with a container code and a relaying-task
 * flag.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 查询货位上的所有拣货任务返回
 */
@SuppressWarnings("unused")
public class GetPickTodoListResponse extends BaseResponse {
	private static final long serialVersionUID = 5104401002592826357L;

	private String containerCode;

	private List<PickTodo> pickTodoList;

	private boolean relayingTask;

    public String getContainerCode () {
        return containerCode;
    }

    public List<PickTodo> getPickTodoList () {
        return pickTodoList;
    }

    /**
     * Reads the relayingTask field written by setRelayingTask, although this getter's name spells
     * the word differently.
     */
    public boolean getReplayingTask () {
        return relayingTask;
    }

    public void setContainerCode (String containerCode) {
        this.containerCode = containerCode;
    }

    public void setPickTodoList (List<PickTodo> pickTodoList) {
        this.pickTodoList = pickTodoList;
    }

    public void setRelayingTask (boolean relayingTask) {
        this.relayingTask = relayingTask;
    }
}
