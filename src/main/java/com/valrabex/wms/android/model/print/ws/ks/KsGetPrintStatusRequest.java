/*
 * Print-status query that sends a list of task ids, under the JSON key taskID, together with the
 * inherited request fields.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusRequest;

import java.util.List;

public class KsGetPrintStatusRequest extends KsBasePrintRequest implements GetPrintStatusRequest {

    private static final long serialVersionUID = -4268166695510847706L;

    /**
     * A list, so one request can ask about several tasks, even though the key name is singular.
     */
    @JsonProperty("taskID")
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
