/*
 * Holds the fields shared by every request sent to the DouYin print service over the WebSocket. It
 * has the same shape as the C-Lodop request, but it has no license fields and writes the id under
 * "requestID". The fields are protected so the per-command subclasses in this package can reach
 * them.
 */
package com.valrabex.wms.android.model.print.ws.douyin;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

/**
 * WebSocket接口基本请求模型（抖音版本）
 */
public class DouYinBasePrintRequest implements BasePrintRequest {
    private static final long serialVersionUID = -1953799658402418511L;

    @JsonProperty("requestID")
    protected String requestId;
    protected String cmd;
    /**
     * Starts false; only setIsSkip(true) marks the request to be skipped.
     */
    protected boolean isSkip = false;
    protected String version;

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getCmd() {
        return cmd;
    }

    @Override
    public boolean getIsSkip() {
        return isSkip;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * JavaScript方法名，实现只传参数即可动态调用指定方法
     * @param cmd JavaScript方法名
     */
    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * 设置是否跳过该条请求
     * @param skip true-跳过 false-不跳过
     */
    @Override
    public void setIsSkip(boolean skip) {
        this.isSkip = skip;
    }

    /**
     * 设置本地软件版本要求
     * @param version 本地软件版本高于需求的最低版本
     */
    @Override
    public void setVersion(String version) {
        this.version = version;
    }
}
