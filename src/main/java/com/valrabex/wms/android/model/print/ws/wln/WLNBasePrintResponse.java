/*
 * Models the common reply of the network waybill print service: the echoed command, a response
 * code, a message, a print plugin id, the request id and a success flag. Jackson maps the JSON
 * keys "message", "state" and "isSuccess" onto msg, requestId and success. Subclasses add their
 * own results and reuse requestId as their task id.
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

/**
 * 网络面单基础响应
 */
public class WLNBasePrintResponse extends BaseModel implements BasePrintResponse {

    /**
     * A fixed serial id keeps the serialized form of this class stable across rebuilds.
     */
    private static final long serialVersionUID = 419860503079751447L;

    /**
     * 请求指令
     */
    protected String cmd;

    /**
     * 响应码
     */
    protected String code;

    /**
     * 响应消息
     */
    @JsonProperty("message")
    protected String msg;

    /**
     * 打印插件ID
     */
    protected int printPlat;

    /**
     * 请求ID
     */
    @JsonProperty("state")
    protected String requestId;

    /**
     * 请求结果，true成功，false失败
     */
    @JsonProperty("isSuccess")
    protected boolean success;

    @Override
    public String getCmd() {
        return cmd;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * Because printPlat is an int, a reply that lacks it reads as 0.
     */
    public int getPrintPlat() {
        return printPlat;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /**
     * Taken from the JSON key "isSuccess"; a reply without that key leaves the boolean default,
     * false.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPrintPlat(int printPlat) {
        this.printPlat = printPlat;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void setStatus(String status) {

    }

}
