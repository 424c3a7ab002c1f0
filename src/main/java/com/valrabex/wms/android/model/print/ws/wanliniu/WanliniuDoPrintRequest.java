/*
 * Request that submits a print job. On top of the inherited fields it carries company, operator
 * and source strings, a platform number, a task map and a config map, all filled by the caller
 * through setters before Jackson writes it out.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import java.util.Map;

public class WanliniuDoPrintRequest extends WanliniuBasePrintRequest implements DoPrintRequest {
    private String companyId;
    private String operatorId;
    /**
     * NON_EMPTY drops the task key from the JSON when the map is null or empty; configRequest
     * below has no such annotation on it.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<String, Object> task;
    private Map<String, Object> configRequest;
    private int printPlat;
    private String source;

    public String getCompanyId() {
        return companyId;
    }

    public Map<String, Object> getConfigRequest() {
        return configRequest;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public int getPrintPlat() {
        return printPlat;
    }

    public String getSource() {
        return source;
    }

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
     * Takes a raw Map, so the compiler checks neither key nor value types; the reference is stored
     * as given.
     */
    @Override
    public void setTask(Map task) {
        this.task = task;
    }
}
