/*
 * Response wrapping a single SystemConfig; the reference passes through unchanged and stays null
 * until set.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 系统配置
 */
public class GetSystemConfigResponse extends BaseResponse {

    private static final long serialVersionUID = 2162689659367973587L;

    private SystemConfig systemConfig;

    public SystemConfig getSystemConfig() {
        return systemConfig;
    }

    public void setSystemConfig(SystemConfig systemConfig) {
        this.systemConfig = systemConfig;
    }
}
