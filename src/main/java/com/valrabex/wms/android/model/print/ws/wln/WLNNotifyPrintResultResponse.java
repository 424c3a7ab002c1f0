/*
 * Result notice for a single print job, shaped like the batch notice. It holds a detail list from
 * "logisticsResults", a numeric status from "status" and a text task status, and it keeps the task
 * id in the inherited requestId. It uses the same WLNNotifyPrintResultDetail entries as the batch
 * notice.
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultResponse;

import java.util.List;

/**
 * 打印结果通知响应
 */
public class WLNNotifyPrintResultResponse extends WLNBasePrintResponse
        implements NotifyPrintResultResponse<WLNNotifyPrintResultDetail> {

    private static final long serialVersionUID = -5282063382823542320L;

    /**
     * 面单明细列表
     */
    @JsonProperty("logisticsResults")
    private List<WLNNotifyPrintResultDetail> detailList;

    /**
     * 响应状态
     */
    @JsonProperty("status")
    private int printStatus;

    /**
     * 任务状态
     */
    private String taskStatus;

    /**
     * Returns the stored list reference, not a copy.
     */
    @Override
    public List<WLNNotifyPrintResultDetail> getDetailList() {
        return detailList;
    }

    /**
     * Is 0 when the reply has no "status" key.
     */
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
    public void setDetailList(List<WLNNotifyPrintResultDetail> detailList) {
        this.detailList = detailList;
    }

    public void setPrintStatus(int printStatus) {
        this.printStatus = printStatus;
    }

    /**
     * Aliases requestId, so this value and getRequestId always agree.
     */
    @Override
    public void setTaskId(String taskId) {
        this.requestId = taskId;
    }

    @Override
    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    public String getPrinter() {
        return null;
    }

    @Override
    public void setPrinter(String printer) {

    }
}
