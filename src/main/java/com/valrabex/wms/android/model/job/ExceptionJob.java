/*
 * Describes one job exception entry: job id and number, an int exception type, source and target
 * locator codes, SKU code, owner name, a message and a unique id. Lists of it appear in
 * InvFastProcessException and in the store process confirm and pick distribution responses. Every
 * accessor stores or returns its field unchanged.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

public class ExceptionJob extends BaseModel {

    private static final long serialVersionUID = -3037641643741803845L;

    private String jobId;
    /**
     * Primitive, so it reads 0 until setExceptionType is called; this class attaches no meaning to
     * particular values.
     */
    private int exceptionType;
    private String sourceLocatorCode;
    private String targetLocatorCode;
    private String skuCode;
    private String ownerName;
    private String msg;
    private String jobNo;
    private String uniqueId;

    public int getExceptionType() {
        return exceptionType;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobNo() {
        return jobNo;
    }

    public String getMsg() {
        return msg;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getSourceLocatorCode() {
        return sourceLocatorCode;
    }

    public String getTargetLocatorCode() {
        return targetLocatorCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSourceLocatorCode(String sourceLocatorCode) {
        this.sourceLocatorCode = sourceLocatorCode;
    }

    public void setTargetLocatorCode(String targetLocatorCode) {
        this.targetLocatorCode = targetLocatorCode;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
