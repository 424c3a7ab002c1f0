/*
 * Serializable model for one locator line of a review: a status code, the locator id and code, and
 * an int use-mode code. It has plain getters and setters and derives nothing.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

public class InvReviewDetail extends BaseModel {
    private static final long serialVersionUID = -8632272972078602704L;

    /**
     * 状态
     */
    private int status;

    /**
     * 库位ID
     */
    private String locatorId;

    /**
     * 库位编码
     */
    private String locatorCode;

    /**
     * 库位使用方式
     */
    private int locatorUseMode;

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    /**
     * Returns the raw int code without mapping it to a label; an unset value reads as 0.
     */
    public int getLocatorUseMode() {
        return locatorUseMode;
    }

    public int getStatus() {
        return status;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public void setLocatorUseMode(int locatorUseMode) {
        this.locatorUseMode = locatorUseMode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
