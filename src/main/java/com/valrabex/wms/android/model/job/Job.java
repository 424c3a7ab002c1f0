/*
 * Serializable job summary. It holds the id and number, mode and priority as nullable Integer
 * codes, an int status, source and target area and locator names, a target location inventory
 * object, and two quantities kept as text. Setters fill it, and only the two quantity getters
 * derive anything: they substitute "0" for empty text.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.LocInv;

public class Job extends BaseModel {
    private static final long serialVersionUID = -5596806472350589708L;

    /**
     * 工作ID
     */
    private String jobId;
    /**
     * 工作单号
     */
    private String jobNo;
    /**
     * 工作模式(0:按SKU,1:按箱)
     */
    private Integer jobMode;
    /**
     * 优先级(0-5)
     */
    private Integer priority;
    /**
     * 状态（1：新建，2：部分完成，3：完成，4：关闭）
     */
    private int status;

    /**
     * 源库区
     */
    private String sourceAreaName;

    /**
     * 源库位
     */
    private String sourceLocatorCode;

    /**
     * 目标库区
     */
    private String targetAreaName;

    private boolean showExtraInfo;
    /**
     * 目标库位/容器
     */
    private LocInv targetLocInv;
    /**
     * 待操作数量
     */
    private String balanceNum;

    /**
     * 当前数量
     */
    private String currentNum;

    /**
     * Returns the stored text when it is non-empty, else "0". It does no arithmetic, so unlike
     * JobDetail's balance it is not computed from other counts.
     */
    public String getBalanceNum() {
        return StringUtils.isNotEmpty(balanceNum)? balanceNum : String.valueOf(0);
    }

    public String getCurrentNum() {
        return StringUtils.isNotEmpty(currentNum) ? currentNum : String.valueOf(0);
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * May return null because the field is an Integer, and unboxing it without a check throws
     * NullPointerException. Its values 0 and 1 line up with the JobMode keys.
     */
    public Integer getJobMode() {
        return jobMode;
    }

    public String getJobNo() {
        return jobNo;
    }

    /**
     * Also nullable, while JobPriority.getPriorityByKey takes an int, so a null must be handled
     * before that lookup.
     */
    public Integer getPriority() {
        return priority;
    }

    public boolean getShowExtraInfo() {
        return showExtraInfo;
    }

    public String getSourceAreaName() {
        return sourceAreaName;
    }

    public String getSourceLocatorCode() {
        return sourceLocatorCode;
    }

    /**
     * A primitive int, so an unset status reads as 0, which matches no JobStatus key.
     */
    public int getStatus() {
        return status;
    }

    public String getTargetAreaName() {
        return targetAreaName;
    }

    public LocInv getTargetLocInv() {
        return targetLocInv;
    }

    public void setBalanceNum(String balanceNum) {
        this.balanceNum = balanceNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobMode(Integer jobMode) {
        this.jobMode = jobMode;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setShowExtraInfo(boolean showExtraInfo) {
        this.showExtraInfo = showExtraInfo;
    }

    public void setSourceAreaName(String sourceAreaName) {
        this.sourceAreaName = sourceAreaName;
    }

    public void setSourceLocatorCode(String sourceLocatorCode) {
        this.sourceLocatorCode = sourceLocatorCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetAreaName(String targetAreaName) {
        this.targetAreaName = targetAreaName;
    }

    public void setTargetLocInv(LocInv targetLocInv) {
        this.targetLocInv = targetLocInv;
    }
}
