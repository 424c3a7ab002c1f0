/*
 * Print-status reply that adds the task list, read from printStatus, to the base response. Each
 * task in turn holds its own document list, so the data forms a tree of reply, tasks and
 * documents.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusResponse;

import java.util.List;

public class KsGetPrintStatusResponse extends KsBasePrintResponse implements GetPrintStatusResponse<KsGetPrintStatusTaskDetail> {

    @JsonProperty("printStatus")
    private List<KsGetPrintStatusTaskDetail> taskList;

    @Override
    public List<KsGetPrintStatusTaskDetail> getTaskList() {
        return taskList;
    }

    @Override
    public void setTaskList(List<KsGetPrintStatusTaskDetail> taskList) {
        this.taskList = taskList;
    }
}
