/*
 * DouYin request that carries one print job as a map, next to the base fields.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import java.util.Map;

/**
 * WebSocket接口执行打印请求模型（抖音版本）
 */
public class DouYinDoPrintRequest extends DouYinBasePrintRequest implements DoPrintRequest {
    private static final long serialVersionUID = 3183681880242601900L;

    /**
     * Left out of the JSON when null or empty, as NON_EMPTY sets; the raw Map type does no type
     * checking on its contents.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map task;

    @Override
    public Map getTask() {
        return task;
    }

    /**
     * 打印作业信息，详见“打印作业信息及“单据信息”说明
     * @param task 打印作业信息
     */
    @Override
    public void setTask(Map task) {
        this.task = task;
    }
}
