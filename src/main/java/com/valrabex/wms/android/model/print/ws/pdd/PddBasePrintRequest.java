/*
 * Holds the fields shared by the Pdd request classes: command, skip flag, tracking id, version,
 * and the service-provider id and name. Jackson writes isvId as "ERPId", isvName as "ISVName" and
 * requestId as "requestID". Subclasses add the payload for each command.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

public class PddBasePrintRequest extends BaseModel implements BasePrintRequest {

    private static final long serialVersionUID = 539066635573803475L;

    /**
     * 请求指令
     */
    protected String cmd;
    /**
     * 是否跳过
     */
    protected boolean isSkip = false;
    /**
     * 服务商 id
     */
    @JsonProperty(value = "ERPId")
    protected String isvId;
    /**
     * 服务商名称
     */
    @JsonProperty(value = "ISVName")
    protected String isvName;
    /**
     * 跟踪 id
     */
    @JsonProperty(value = "requestID")
    protected String requestId;
    /**
     * 版本
     */
    protected String version;

    @Override
    public String getCmd() {
        return cmd;
    }

    /**
     * False until setIsSkip is called.
     */
    @Override
    public boolean getIsSkip() {
        return isSkip;
    }

    /**
     * Not declared by BasePrintRequest. Code that uses only the interface must cast to this class
     * to read or set the provider id and name.
     */
    public String getIsvId() {
        return isvId;
    }

    public String getIsvName() {
        return isvName;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public void setIsSkip(boolean isSkip) {
        this.isSkip = isSkip;
    }

    public void setIsvId(String isvId) {
        this.isvId = isvId;
    }

    public void setIsvName(String isvName) {
        this.isvName = isvName;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }
}
