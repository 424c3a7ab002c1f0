/*
 * Describes an available app update: a version name, whether installing it is forced, a message
 * text, an MD5 checksum and the download URL.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 应用更新信息
 */
public class AppUpdate extends BaseModel {

    private static final long serialVersionUID = -5662363341227636075L;

    private String versionName;
    /**
     * With the field named isForce, the accessors become getIsForce and setIsForce, so under
     * JavaBeans naming the property is isForce rather than force.
     */
    private boolean isForce;
    private String message;
    /**
     * Carried as a string; nothing here checks its format or length.
     */
    private String md5;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean getIsForce() {
        return isForce;
    }

    public void setIsForce(boolean isForce) {
        this.isForce = isForce;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
