/*
 * Reply reporting a print result: a list of per-document details read from "logisticsResults", a
 * numeric status, a task status string and a task id. As in the print-job reply, getTaskId and
 * setTaskId use the inherited requestId.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultResponse;

import java.util.List;

public class WanliniuNotifyPrintResultResponse extends WanliniuBasePrintResponse implements NotifyPrintResultResponse<WanliniuNotifyPrintResultDetail> {
    @JsonProperty("logisticsResults")
    private List<WanliniuNotifyPrintResultDetail> detailList;
    /**
     * The JSON "status" number lands here; the inherited getStatus and setStatus do not touch this
     * field, so getStatus still returns null.
     */
    @JsonProperty("status")
    private int printStatus;
    private String taskStatus;

    @Override
    public List<WanliniuNotifyPrintResultDetail> getDetailList() {
        return detailList;
    }

    public int getPrintStatus() {
        return printStatus;
    }

    @Override
    public String getTaskId() {
        return requestId;
    }

    @Override
    public String getTaskStatus() {
        return taskStatus;
    }

    @Override
    public void setDetailList(List<WanliniuNotifyPrintResultDetail> detailList) {
        this.detailList = detailList;
    }

    public void setPrintStatus(int printStatus) {
        this.printStatus = printStatus;
    }

    @Override
    public void setTaskId(String taskId) {
        this.requestId = taskId;
    }

    @Override
    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * No printer is kept: getPrinter returns null and setPrinter discards its argument.
     */
    @Override
    public String getPrinter() {
        return null;
    }

    @Override
    public void setPrinter(String printer) {

    }
}
