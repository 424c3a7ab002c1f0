/*
 * Response carrying a workbench's code and IP address as plain strings on top of BaseResponse.
 */
package com.valrabex.wms.android.model.equipment;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取工作台响应
 */
public class GetWorkbenchResponse extends BaseResponse {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -8806455108829983018L;

    /**
     * 工作台编码
     */
    private String workbenchCode;

    /**
     * 工作台IP
     */
    private String workbenchIp;

    public String getWorkbenchCode() {
        return workbenchCode;
    }

    public String getWorkbenchIp() {
        return workbenchIp;
    }

    public void setWorkbenchCode(String workbenchCode) {
        this.workbenchCode = workbenchCode;
    }

    public void setWorkbenchIp(String workbenchIp) {
        // Stores the address text as given. No format check is done, so an empty or malformed
        // value passes through unchanged.
        this.workbenchIp = workbenchIp;
    }

}
