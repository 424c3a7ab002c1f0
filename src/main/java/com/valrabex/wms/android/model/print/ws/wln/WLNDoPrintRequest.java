/*
 * Request to print a single waybill. It adds a company, an operator, a print plugin id, a source,
 * a configuration map and the task map holding the document data to the base request fields. The
 * task map is left out of the JSON payload when it is null or empty.
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import java.util.Map;

/**
 * 网络面单请求
 */
public class WLNDoPrintRequest extends WLNBasePrintRequest implements DoPrintRequest {

    private static final long serialVersionUID = 4252296211983647722L;

    /**
     * 公司编码
     */
    private String companyId;

    /**
     * 配置信息
     */
    private Map<String, Object> configRequest;

    /**
     * 操作员编码
     */
    private String operatorId;

    /**
     * 打印插件ID
     */
    private int printPlat;

    /**
     * 数据来源
     */
    private String source = "1";

    /**
     * 单据信息
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<String, Object> task;

    public String getCompanyId() {
        return companyId;
    }

    public Map<String, Object> getConfigRequest() {
        return configRequest;
    }

    public String getOperatorId() {
        return operatorId;
    }

    /**
     * Stays 0 when setPrintPlat is never called.
     */
    public int getPrintPlat() {
        return printPlat;
    }

    /**
     * Starts as "1" unless setSource replaces it.
     */
    public String getSource() {
        return source;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    @Override
    public Map<String, Object> getTask() {
        return task;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setConfigRequest(Map<String, Object> configRequest) {
        this.configRequest = configRequest;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setPrintPlat(int printPlat) {
        this.printPlat = printPlat;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Takes a raw Map and keeps the caller's reference, so later changes the caller makes to that
     * map show up in this request.
     */
    @Override
    public void setTask(Map task) {
        this.task = task;
    }

}
