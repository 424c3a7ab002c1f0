/*
 * One task in the print status reply, pairing the task id with the status of each document in that
 * task.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusTaskDetail;

import java.util.List;

/**
 * WebSocket接口查询打印状态响应模型 - 具体作业（抖音版本）
 */
public class DouYinGetPrintStatusTaskDetail
        implements GetPrintStatusTaskDetail<DouYinGetPrintStatusDocumentDetail> {
    private static final long serialVersionUID = -4287931702153154631L;

    /**
     * Uses the key "taskID", the same key the request uses for its list of ids.
     */
    @JsonProperty("taskID")
    private String taskId;

    /**
     * Filled from "detailStatus"; each element is a DouYinGetPrintStatusDocumentDetail.
     */
    @JsonProperty("detailStatus")
    private List<DouYinGetPrintStatusDocumentDetail> documentList;

    @Override
    public List<DouYinGetPrintStatusDocumentDetail> getDocumentList() {
        return documentList;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public void setDocumentList(List<DouYinGetPrintStatusDocumentDetail> documentList) {
        this.documentList = documentList;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
