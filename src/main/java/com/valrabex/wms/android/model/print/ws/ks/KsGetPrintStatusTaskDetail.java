/*
 * One task in a print-status reply: taskID fills taskId and detailStatus fills a list of
 * per-document details. It sits between the reply's task list and the document entries.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusTaskDetail;

import java.util.List;

public class KsGetPrintStatusTaskDetail implements GetPrintStatusTaskDetail<KsGetPrintStatusDocumentDetail> {

    private static final long serialVersionUID = -4287931702153154631L;

    /**
     * Stays null when the reply has no detailStatus key, since no default list is assigned.
     */
    @JsonProperty("detailStatus")
    private List<KsGetPrintStatusDocumentDetail> documentList;

    @JsonProperty("taskID")
    private String taskId;

    @Override
    public List<KsGetPrintStatusDocumentDetail> getDocumentList() {
        return documentList;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public void setDocumentList(List<KsGetPrintStatusDocumentDetail> documentList) {
        this.documentList = documentList;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

}
