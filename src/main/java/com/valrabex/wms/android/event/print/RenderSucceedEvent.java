/*
 * Bundles a render result: message, task ID, status and code as strings plus a list of
 * per-document details; all five are set once in the constructor and returned unchanged by the
 * getters.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.ws.NotifyPrintResultDetail;

import java.util.List;

/**
 * 打印插件通知任务已渲染(打印结果状态1), 带各单据的打印结果
 */
public class RenderSucceedEvent {

    /**
     * 打印结果提示
     */
    private final String message;

    /**
     * 任务ID
     */
    private final String taskId;

    /**
     * 打印结果状态
     */
    private final String printStatus;

    /**
     * 打印结果详情
     */
    private final List<? extends NotifyPrintResultDetail> details;

    /**
     * 打印结果状态码
     */
    private final String code;

    /**
     * The details list is kept by reference with a wildcard type, so a List of any
     * NotifyPrintResultDetail subtype is accepted; no argument is checked for null.
     */
    public RenderSucceedEvent(String message, String taskId, String printStatus,
                              List<? extends NotifyPrintResultDetail> details, String code) {
        this.message = message;
        this.taskId = taskId;
        this.printStatus = printStatus;
        this.details = details;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public List<? extends NotifyPrintResultDetail> getDetails() {
        return details;
    }

    public String getCode() {
        return code;
    }
}
