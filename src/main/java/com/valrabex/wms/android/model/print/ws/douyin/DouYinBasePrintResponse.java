/*
 * Models the DouYin service reply, with request id, command, status and message; subclasses add
 * the data for each command. Unlike the C-Lodop reply, here the status must state success
 * explicitly.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

/**
 * WebSocket接口基本响应模型（抖音版本）
 */
public class DouYinBasePrintResponse implements BasePrintResponse {
    private static final long serialVersionUID = 2938364103479410626L;

    private static final String STATUS_SUCCESS = "success";

    @JsonProperty("requestID")
    protected String requestId;
    protected String cmd;
    protected String status;
    protected String msg;

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getCmd() {
        return cmd;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean isSuccess() {
        // True only for "success" in any letter case; null or any other text, such as "failed",
        // gives false, and null causes no error because the constant is the receiver.
        return STATUS_SUCCESS.equalsIgnoreCase(status);
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
