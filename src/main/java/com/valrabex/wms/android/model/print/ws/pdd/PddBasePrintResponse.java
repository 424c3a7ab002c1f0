/*
 * Base reply for the Pdd requests. Jackson fills cmd, msg, status and requestId (from
 * "requestID"). isSuccess decides the outcome from the status text alone, with no numeric code as
 * in the Mp replies.
 */
package com.valrabex.wms.android.model.print.ws.pdd;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

public class PddBasePrintResponse extends BaseModel implements BasePrintResponse {

    private static final long serialVersionUID = -6501827914318321973L;

    private static final String STATUS_SUCCESS = "success";

    /**
     * 请求指令
     */
    protected String cmd;
    /**
     * 执行结果描述
     */
    protected String msg;
    /**
     * 跟踪 id
     */
    @JsonProperty(value = "requestID")
    protected String requestId;
    /**
     * 执行结果状态：success（成功）、fail（失败）
     */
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
     * Compares with "success" ignoring case, so "Success" passes. "fail", an empty string or a
     * missing (null) status all return false without throwing, since the constant is the receiver.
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
