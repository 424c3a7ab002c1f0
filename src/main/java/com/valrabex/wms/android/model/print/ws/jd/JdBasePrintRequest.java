/*
 * Holds the fields shared by the requests in this package and maps them for Jackson. cmd is
 * written as orderType and requestId as key. isSkip and version are kept out of the JSON.
 * Subclasses add their own payload fields on top of these.
 */
package com.valrabex.wms.android.model.print.ws.jd;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

public class JdBasePrintRequest extends BaseModel implements BasePrintRequest {

    private static final long serialVersionUID = -6726926016033717040L;

    /**
     * Serialized under the name orderType, so the JSON never carries a cmd key.
     */
    @JsonProperty("orderType")
    protected String cmd;

    @JsonIgnore
    protected boolean isSkip = false;

    @JsonProperty("key")
    protected String requestId;

    @JsonIgnore
    protected String version;

    @Override
    public String getCmd() {
        return cmd;
    }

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
