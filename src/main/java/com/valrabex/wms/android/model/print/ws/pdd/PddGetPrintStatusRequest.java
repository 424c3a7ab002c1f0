/*
 * Asks for the status of earlier print tasks. The task id list is written as a JSON array under
 * "taskID", together with the shared base fields.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusRequest;

import java.util.List;

public class PddGetPrintStatusRequest extends PddBasePrintRequest implements GetPrintStatusRequest {

    private static final long serialVersionUID = 4701449295014823812L;

    /**
     * 任务 ID 列表
     */
    @JsonProperty(value = "taskID")
    private List<String> taskIdList;

    @Override
    public List<String> getTaskIdList() {
        return taskIdList;
    }

    @Override
    public void setTaskIdList(List<String> taskIdList) {
        this.taskIdList = taskIdList;
    }
}
