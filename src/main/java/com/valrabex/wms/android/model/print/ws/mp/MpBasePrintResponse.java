/*
 * Models a reply to one of the requests. Jackson fills cmd, code, msg, requestId (from
 * "requestID") and status (from "result"). Callers read the outcome through isSuccess and
 * existPrintFail, and both of those look only at the numeric code.
 */
package com.valrabex.wms.android.model.print.ws.mp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

public class MpBasePrintResponse extends BaseModel implements BasePrintResponse {

    /**
     * Success code checked by isSuccess. The text status field is not consulted, so a reply with
     * result "success" but code 201 reports failure.
     */
    private static final int CODE_SUCCESS = 200;
    /**
     * 状态：打印失败
     */
    private static final int CODE_PRINT_FAIL = 201;

    /**
     * 请求指令
     */
    protected String cmd;
    /**
     * 执行结果代码
     */
    private int code;
    /**
     * 执行结果描述
     */
    protected String msg;
    /**
     * 跟踪id
     */
    @JsonProperty(value = "requestID")
    protected String requestId;
    /**
     * 执行结果状态：success（成功）、fail（失败）
     */
    @JsonProperty(value = "result")
    protected String status;

    /**
     * True only for code 201. A reply without a code leaves code at 0, so this method and
     * isSuccess both return false.
     */
    public boolean existPrintFail() {
        return code == CODE_PRINT_FAIL;
    }

    @Override
    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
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

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCode(int code) {
        this.code = code;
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
