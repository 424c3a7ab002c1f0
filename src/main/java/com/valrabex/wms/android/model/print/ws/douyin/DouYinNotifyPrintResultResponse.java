/*
 * Notice from the DouYin service about a print task's result. It carries the task id, the printer
 * used, an overall task status and one result entry per document. The task-level status is a
 * separate field from the document results; whether each document succeeded comes from its own
 * DouYinNotifyPrintResultDetail.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.NotifyPrintResultResponse;

import java.util.List;

/**
 * WebSocket接口通知打印结果响应模型（抖音版本）
 */
public class DouYinNotifyPrintResultResponse extends DouYinBasePrintResponse
        implements NotifyPrintResultResponse<DouYinNotifyPrintResultDetail> {
    private static final long serialVersionUID = 2954224113124319233L;

    /**
     * Key "taskID", holding the task id that was returned when the job was submitted for printing.
     */
    @JsonProperty("taskID")
    private String taskId;
    private String printer;
    /**
     * Filled from "printStatus", the same key the status query reply uses for its task list, but
     * here each element is one document's result.
     */
    @JsonProperty("printStatus")
    private List<DouYinNotifyPrintResultDetail> detailList;
    private String taskStatus;

    @Override
    public List<DouYinNotifyPrintResultDetail> getDetailList() {
        return detailList;
    }

    @Override
    public String getPrinter() {
        return printer;
    }

    @Override
    public String getTaskStatus() {
        return taskStatus;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    /**
     * 单据状态
     * @param detailList 单据状态
     */
    @Override
    public void setDetailList(List<DouYinNotifyPrintResultDetail> detailList) {
        this.detailList = detailList;
    }

    /**
     * 使用的打印机名
     * @param printer 使用的打印机名
     */
    @Override
    public void setPrinter(String printer) {
        this.printer = printer;
    }

    /**
     * 整体进度状态
     * @param taskStatus 整体进度状态
     */
    @Override
    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * taskID
     * @param taskId 执行打印返回的TaskID
     */
    @Override
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
