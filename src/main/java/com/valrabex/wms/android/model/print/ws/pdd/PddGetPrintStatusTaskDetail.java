/*
 * Middle level of a print-status reply, binding one task id (from "taskID") to the document
 * results listed under "detailStatus". The type parameter ties the interface to
 * PddGetPrintStatusDocumentDetail, so getDocumentList returns that concrete class.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusTaskDetail;

import java.util.List;

public class PddGetPrintStatusTaskDetail implements GetPrintStatusTaskDetail<PddGetPrintStatusDocumentDetail> {

    private static final long serialVersionUID = -4287931702153154631L;

    /**
     * 打印过程的详细结果信息
     */
    @JsonProperty(value = "detailStatus")
    private List<PddGetPrintStatusDocumentDetail> documentList;
    /**
     * 任务ID
     */
    @JsonProperty(value = "taskID")
    private String taskId;

    /**
     * Null when the task entry carried no "detailStatus" array.
     */
    @Override
    public List<PddGetPrintStatusDocumentDetail> getDocumentList() {
        return documentList;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public void setDocumentList(List<PddGetPrintStatusDocumentDetail> documentList) {
        this.documentList = documentList;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
