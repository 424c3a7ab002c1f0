/*
 * Outer level of a print-status reply. The "printStatus" array becomes a list of task details,
 * each holding its own document details, and overall success comes from the inherited status
 * check.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusResponse;

import java.util.List;

public class PddGetPrintStatusResponse extends PddBasePrintResponse implements GetPrintStatusResponse<PddGetPrintStatusTaskDetail> {

    private static final long serialVersionUID = -3557255146228282330L;

    /**
     * 打印过程的详细结果信息
     */
    @JsonProperty(value = "printStatus")
    private List<PddGetPrintStatusTaskDetail> taskList;

    @Override
    public List<PddGetPrintStatusTaskDetail> getTaskList() {
        return taskList;
    }

    @Override
    public void setTaskList(List<PddGetPrintStatusTaskDetail> taskList) {
        this.taskList = taskList;
    }
}
