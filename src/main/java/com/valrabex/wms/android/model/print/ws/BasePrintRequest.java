/*
 * Common contract for print request messages: a command, a request id, a skip flag and a version,
 * each with a getter and a setter.
 */
package com.valrabex.wms.android.model.print.ws;

public interface BasePrintRequest {
    String getCmd();

    String getRequestId();

    boolean getIsSkip();

    String getVersion();

    void setCmd(String cmd);

    void setRequestId(String requestId);

    void setIsSkip(boolean isSkip);

    void setVersion(String version);
}
