/*
 * Reply shared by the responses in this package: cmd, msg, requestId (read from requestID) and
 * status. isSuccess decides pass or fail from status alone.
 */
package com.valrabex.wms.android.model.print.ws.ks;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

public class KsBasePrintResponse implements BasePrintResponse {

    private static final String STATUS_SUCCESS = "success";

    protected String cmd;

    protected String msg;

    @JsonProperty("requestID")
    protected String requestId;

    protected String status;

    @Override
    public String getCmd() {
        return cmd;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * Only status is checked, ignoring case, so success and SUCCESS both give true. A null status
     * gives false rather than throwing, because the constant is the receiver.
     */
    @Override
    public boolean isSuccess() {
        return STATUS_SUCCESS.equalsIgnoreCase(status);
    }

    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }
}
