/*
 * Carries one print job as a task map on top of the shared request fields. NON_EMPTY drops the
 * "task" key when the map is null or has no entries.
 */
package com.valrabex.wms.android.model.print.ws.mp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import java.util.Map;

public class MpDoPrintRequest extends MpBasePrintRequest implements DoPrintRequest {
    /**
     * 任务
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map task;

    @Override
    public Map getTask() {
        return task;
    }

    @Override
    public void setTask(Map task) {
        this.task = task;
    }
}
