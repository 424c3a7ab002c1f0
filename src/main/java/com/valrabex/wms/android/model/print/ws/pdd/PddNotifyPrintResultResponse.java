/*
 * Print-notification reply. Per-document results arrive as the "printStatus" array, along with the
 * task id (from "taskID"), the printer used and a task status text. Overall success is the
 * inherited status check.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultResponse;

import java.util.List;

public class PddNotifyPrintResultResponse extends PddBasePrintResponse implements NotifyPrintResultResponse<PddNotifyPrintResultDetail> {

    private static final long serialVersionUID = -6774557614735329310L;

    /**
     * 打印过程的详细结果信息
     */
    @JsonProperty(value = "printStatus")
    private List<PddNotifyPrintResultDetail> detailList;
    /**
     * 指定打印机名称
     */
    private String printer;
    /**
     * 任务 ID
     */
    @JsonProperty(value = "taskID")
    private String taskId;
    /**
     * 任务状态
     */
    private String taskStatus;

    /**
     * Each element has its own isSuccess, so a reply can succeed overall while single documents
     * fail.
     */
    @Override
    public List<PddNotifyPrintResultDetail> getDetailList() {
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

    /**
     * Kept as raw text and not consulted by isSuccess, which reads only the inherited status
     * field.
     */
    @Override
    public String getTaskStatus() {
        return taskStatus;
    }

    @Override
    public void setDetailList(List<PddNotifyPrintResultDetail> detailList) {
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
