/*
 * Reads a reply into fields that Jackson renames: code fills cmdCode, key fills requestId, message
 * fills msg and success fills succeed, while cmd and status keep their own names. isSuccess
 * combines two of these fields into one pass or fail answer.
 */
package com.valrabex.wms.android.model.print.ws.jd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

public class JdBasePrintResponse extends BaseModel implements BasePrintResponse {

    private static final long serialVersionUID = -3279866656567846412L;

    private static final String STATUS_SUCCESS = "500";

    private static final String SUCCEED_SUCCESS = "true";

    @JsonProperty("code")
    protected String cmdCode;

    protected String cmd;

    @JsonProperty("key")
    protected String requestId;

    @JsonProperty("message")
    protected String msg;

    protected String status;

    @JsonProperty("success")
    protected String succeed;

    @Override
    public String getCmd() {
        return cmd;
    }

    public String getCmdCode() {
        return cmdCode;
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

    public String getSucceed() {
        return succeed;
    }

    /**
     * Both tests must pass: succeed must equal true ignoring case, and status must equal 500. For
     * example, succeed TRUE with status 500 gives true, but succeed true with status 200 gives
     * false. A null in either field also gives false rather than throwing, because the constant is
     * the receiver of equalsIgnoreCase.
     */
    @Override
    public boolean isSuccess() {
        return SUCCEED_SUCCESS.equalsIgnoreCase(succeed) && STATUS_SUCCESS.equalsIgnoreCase(status);
    }

    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCmdCode(String cmdCode) {
        this.cmdCode = cmdCode;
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

    public void setSucceed(String succeed) {
        this.succeed = succeed;
    }
}
