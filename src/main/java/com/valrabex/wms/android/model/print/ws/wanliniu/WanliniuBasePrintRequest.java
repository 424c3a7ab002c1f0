/*
 * Holds the fields shared by the request classes in this package (command, version, request id and
 * a skip flag) and exposes them through the BasePrintRequest getters and setters. Subclasses only
 * add their own payload fields before the object is serialized.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

public class WanliniuBasePrintRequest extends BaseModel implements BasePrintRequest {
    protected String cmd;
    protected String version;
    /**
     * Jackson writes and reads this id under the JSON name "state" rather than "requestId", and
     * the response classes use that same wire name for their id.
     */
    @JsonProperty("state")
    protected String requestId;
    /**
     * False unless a caller sets it; this class only stores the flag and hands it back through
     * getIsSkip.
     */
    protected boolean isSkip = false;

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
