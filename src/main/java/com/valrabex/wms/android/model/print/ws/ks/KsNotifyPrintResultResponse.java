/*
 * Print-result notice for one task. It adds the task id (taskID), the printer, an overall
 * taskStatus and the per-document outcomes (printStatus) to the base response fields.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultResponse;

import java.util.List;

public class KsNotifyPrintResultResponse extends KsBasePrintResponse implements NotifyPrintResultResponse<KsNotifyPrintResultDetail> {

    /**
     * One entry per document. Each entry has its own success test, separate from taskStatus and
     * from the base status.
     */
    @JsonProperty("printStatus")
    private List<KsNotifyPrintResultDetail> detailList;

    private String printer;

    @JsonProperty("taskID")
    private String taskId;

    /**
     * Kept as a raw string; this type has no success check for it.
     */
    private String taskStatus;

    @Override
    public List<KsNotifyPrintResultDetail> getDetailList() {
        return detailList;
    }

    @Override
    public String getPrinter() {
        return printer;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    @Override
    public String getTaskStatus() {
        return taskStatus;
    }

    @Override
    public void setDetailList(List<KsNotifyPrintResultDetail> detailList) {
        this.detailList = detailList;
    }

    @Override
    public void setPrinter(String printer) {
        this.printer = printer;
    }

    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }
}
