/*
 * Holds the fields every request to the network waybill print service shares: a command, a request
 * id, a skip flag and a version, all read and written through the BasePrintRequest accessors. Each
 * WLN request type extends it and adds the fields its own command needs.
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

/**
 * 网络面单基础请求
 */
public class WLNBasePrintRequest extends BaseModel implements BasePrintRequest {

    /**
     * A fixed serial id keeps the serialized form of this class stable across rebuilds.
     */
    private static final long serialVersionUID = -6101473848731116225L;

    /**
     * 请求指令
     */
    protected String cmd;

    /**
     * 请求id
     */
    @JsonProperty("state")
    protected String requestId;

    /**
     * 跳过标记
     */
    protected boolean isSkip = false;

    /**
     * 版本号
     */
    protected String version;

    @Override
    public String getCmd() {
        return cmd;
    }

    /**
     * The flag is false unless setIsSkip changes it.
     */
    @Override
    public boolean getIsSkip() {
        return isSkip;
    }

    /**
     * Jackson reads and writes this id under the JSON key "state", so a payload {"state":"42"}
     * yields "42" here.
     */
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
