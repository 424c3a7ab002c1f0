/*
 * Common contract for print response messages: the command and request id, as in requests, plus a
 * status string, a message and a success check.
 */
package com.valrabex.wms.android.model.print.ws;

public interface BasePrintResponse {
    String getCmd();

    String getRequestId();

    String getStatus();

    String getMsg();

    boolean isSuccess();

    void setCmd(String cmd);

    void setRequestId(String requestId);

    void setStatus(String status);

    void setMsg(String msg);
}
