/*
 * Records details of the handheld device and the installed app: brand, model, Android and SDK
 * versions, app version code and name, database version, screen size and resolution. Every value,
 * version numbers included, is a String, so nothing is parsed, compared or validated here. Each
 * getter returns what its setter stored, or null if it was never set.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseModel;

//pda设备信息
public class PdaDeviceInfo extends BaseModel {

    private String brand;
    private String model;
    private String androidVersion;
    /**
     * Held as text, not an int; callers comparing SDK levels must parse it first.
     */
    private String sdkVersion;
    /**
     * Also text; ordering versions needs a numeric parse, since plain string comparison ranks "9"
     * above "10".
     */
    private String appVersionCode;
    private String appVersionName;
    private String dbVersion;
    private String screenSize;
    private String resolutions;

    /**
     * Leaves every field null until the setters fill it.
     */
    public PdaDeviceInfo() {
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public String getResolutions() {
        return resolutions;
    }

    public void setResolutions(String resolutions) {
        this.resolutions = resolutions;
    }
}
