/*
 * Extends the base reply with per-document results read from "details" and a task id read from
 * "traceId". The overall outcome still comes from the inherited code checks.
 */
package com.valrabex.wms.android.model.print.ws.mp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MpDoPrintResponse extends MpBasePrintResponse {

    /**
     * 每个单据的打印结果
     */
    @JsonProperty(value = "details")
    private List<MpNotifyPrintResultDetail> detailList;
    /**
     * 任务id
     */
    @JsonProperty(value = "traceId")
    private String taskId;

    /**
     * Null when the reply had no "details" key, so check it before iterating.
     */
    public List<MpNotifyPrintResultDetail> getDetailList() {
        return detailList;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setDetailList(List<MpNotifyPrintResultDetail> detailList) {
        this.detailList = detailList;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
