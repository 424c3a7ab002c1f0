/*
 * Reply to the print status query: the base reply fields plus one entry per task, each holding the
 * status of that task's documents.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusResponse;

import java.util.List;

/**
 * WebSocket接口查询打印状态响应模型（抖音版本）
 */
public class DouYinGetPrintStatusResponse extends DouYinBasePrintResponse
        implements GetPrintStatusResponse<DouYinGetPrintStatusTaskDetail> {
    private static final long serialVersionUID = -7547246044468527988L;

    /**
     * Filled from the key "printStatus"; its element type is DouYinGetPrintStatusTaskDetail, so
     * the nested lists bind to the DouYin classes.
     */
    @JsonProperty("printStatus")
    private List<DouYinGetPrintStatusTaskDetail> taskList;

    @Override
    public List<DouYinGetPrintStatusTaskDetail> getTaskList() {
        return taskList;
    }

    @Override
    public void setTaskList(List<DouYinGetPrintStatusTaskDetail> taskList) {
        this.taskList = taskList;
    }
}
