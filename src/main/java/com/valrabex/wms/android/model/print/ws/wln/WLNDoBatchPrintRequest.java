/*
 * Request to print a batch of waybills. It adds a company, an operator, a source and a task list
 * to the base request fields. The list is written under the JSON key "logistics" and is left out
 * of the payload when it is null or empty.
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.DoBatchPrintRequest;

import java.util.List;

/**
 * 网络面单请求
 */
public class WLNDoBatchPrintRequest extends WLNBasePrintRequest implements DoBatchPrintRequest {

    private static final long serialVersionUID = 7044637564551874596L;

    /**
     * 公司编码
     */
    private String companyId;

    /**
     * 操作员编码
     */
    private String operatorId;

    /**
     * 数据来源
     */
    private String source = "1";

    /**
     * 任务队列
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("logistics")
    private List taskList;

    public String getCompanyId() {
        return companyId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    /**
     * Starts as "1" and stays so unless setSource replaces it.
     */
    public String getSource() {
        return source;
    }

    /**
     * The list is raw, so the element type is whatever setTaskList received, and Jackson writes
     * each element by its runtime type.
     */
    @Override
    public List getTaskList() {
        return taskList;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setTaskList(List taskList) {
        this.taskList = taskList;
    }

}
