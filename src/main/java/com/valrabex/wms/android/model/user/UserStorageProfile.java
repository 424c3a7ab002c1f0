package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 用户在当前仓库的配置
 */
public class UserStorageProfile extends BaseModel {

    private static final long serialVersionUID = -4095401331041105121L;

    private boolean enableTogglePadMode;

    public boolean getEnableTogglePadMode() {
        return enableTogglePadMode;
    }

    public void setEnableTogglePadMode(boolean enableTogglePadMode) {
        this.enableTogglePadMode = enableTogglePadMode;
    }
}
