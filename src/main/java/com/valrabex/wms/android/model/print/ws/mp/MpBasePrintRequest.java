/*
 * Holds the fields shared by the request classes in this package: a command, a skip flag, a
 * tracking id and a version. These are exposed through the BasePrintRequest accessors and
 * serialized by Jackson, which writes requestId under the key "requestID". Subclasses add the
 * payload for each command.
 */
package com.valrabex.wms.android.model.print.ws.mp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

public class MpBasePrintRequest extends BaseModel implements BasePrintRequest {
    /**
     * 请求指令
     */
    protected String cmd;
    /**
     * 是否跳过
     */
    protected boolean isSkip = false;
    /**
     * 跟踪id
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
     * The accessor is named getIsSkip to match the interface. The value is false until setIsSkip
     * is called.
     */
    @Override
    public boolean getIsSkip() {
        return isSkip;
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

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }
}
