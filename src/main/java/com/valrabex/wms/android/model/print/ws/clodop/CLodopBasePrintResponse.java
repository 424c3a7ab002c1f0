/*
 * Models the reply the C-Lodop service sends back over the WebSocket, carrying the request id,
 * command, status, message and an extra JSON data string. Success is judged only from status, by
 * ruling out the two non-success markers held in the constants below.
 */
package com.valrabex.wms.android.model.print.ws.clodop;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

/**
 * WebSocket接口基本响应模型（C-Lodop版本）
 */
public class CLodopBasePrintResponse extends BaseModel implements BasePrintResponse {
    private static final long serialVersionUID = -3397328922318742815L;

    /**
     * Status values that isSuccess treats as not successful; they are matched ignoring case.
     */
    public static final String STATUS_ERROR = "ErrorMS";
    public static final String STATUS_BROADCAST = "BroadcastMS";

    /**
     * Read from the key "requestID", while the request model writes its id as "tid".
     */
    @JsonProperty("requestID")
    protected String requestId;
    protected String cmd;
    protected String status;
    protected String msg;
    protected String data;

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

    /**
     * 部分返回值的附加信息
     * @return 返回值的Json信息
     */
    public String getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        // Any status other than the two markers counts as success, including null, because the
        // constant is the receiver of equalsIgnoreCase: "ErrorMS" or "broadcastms" give false,
        // while "ok" or null give true.
        return !STATUS_ERROR.equalsIgnoreCase(status) && !STATUS_BROADCAST.equalsIgnoreCase(status);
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

    /**
     * 设置部分返回值的附加信息
     * @param data 返回值的Json信息
     */
    public void setData(String data) {
        this.data = data;
    }
}
