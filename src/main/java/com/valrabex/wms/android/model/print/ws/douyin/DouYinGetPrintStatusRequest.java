/*
 * Asks the DouYin service for the print status of one or more tasks, identified by the task ids
 * returned when the job was printed.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.GetPrintStatusRequest;

import java.util.List;

/**
 * WebSocket接口查询打印状态请求模型（抖音版本）
 */
public class DouYinGetPrintStatusRequest extends DouYinBasePrintRequest implements GetPrintStatusRequest {
    private static final long serialVersionUID = -4268166695510847706L;

    /**
     * A list written under the singular key "taskID"; each entry is one task id.
     */
    @JsonProperty("taskID")
    private List<String> taskIdList;

    @Override
    public List<String> getTaskIdList() {
        return taskIdList;
    }

    /**
     * 执行打印返回的TaskID集合
     * @param taskIdList 执行打印返回的TaskID集合
     */
    @Override
    public void setTaskIdList(List<String> taskIdList) {
        this.taskIdList = taskIdList;
    }
}
