/*
 * Result notice for a batch print job. It holds per-waybill details from the JSON key
 * "logisticsResults", a numeric print status from "status" and a text task status. The task id is
 * the inherited requestId. Each detail entry is bound to WLNNotifyPrintResultDetail, so its own
 * JSON keys map through that class.
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyBatchPrintResultResponse;

import java.util.List;

/**
 * 打印结果通知响应
 */
public class WLNNotifyBatchPrintResultResponse extends WLNBasePrintResponse
        implements NotifyBatchPrintResultResponse<WLNNotifyPrintResultDetail> {

    private static final long serialVersionUID = 4326054195846599567L;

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

    @Override
    public List<WLNNotifyPrintResultDetail> getDetailList() {
        return detailList;
    }

    /**
     * Kept apart from taskStatus: the number comes in under "status", while the text comes in
     * under "taskStatus".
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
     * Writes the inherited requestId, the same field that "state" fills.
     */
    @Override
    public void setTaskId(String taskId) {
        this.requestId = taskId;
    }

    @Override
    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

}
