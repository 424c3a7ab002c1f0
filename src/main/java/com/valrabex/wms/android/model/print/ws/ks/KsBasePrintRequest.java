/*
 * Holds the fields shared by the requests in this package. No field is hidden from Jackson, so
 * cmd, isSkip, requestId and version are all written. Only requestId is renamed, to requestID.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

public class KsBasePrintRequest extends BaseModel implements BasePrintRequest {

    protected String cmd;

    /**
     * Starts false; no annotation hides it, so it goes into the JSON along with the other fields.
     */
    protected boolean isSkip = false;

    /**
     * The capital ID spelling is used both when writing and when reading the JSON.
     */
    @JsonProperty("requestID")
    protected String requestId;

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
