/*
 * Carries one row of locator inventory: area, logical area and locator identity, quantities held
 * as strings, and flags. The quantity getters never return null or an empty string; they
 * substitute "0" whenever StringUtils.isNotEmpty rejects the stored value, while the setters store
 * whatever they receive. The route priority getter likewise replaces null with a fixed 100000. The
 * enableJump and waitStockIn fields each have a get-prefixed and an is-prefixed accessor, and both
 * accessors read the same field.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.util.StringUtils;

public class LocInv extends BaseDetail {

    private static final long serialVersionUID = 8665554411314872890L;

    private String areaCode;

    private String areaId;

    private String areaName;

    /**
     * Quantities are strings, so callers must parse them before doing arithmetic; a null or empty
     * value is read back as "0".
     */
    private String availableNum;

    private String freezeNum;

    /**
     * Boxed, so it can be null; getHasBoxRule returns it unchanged, with no default.
     */
    private Boolean hasBoxRule;

    private String locatorCode;

    private String locatorId;

    /**
     * Nullable; the getter reports a null value as 100000.
     */
    private Integer locatorRoutePriority;

    private int locatorUseMode;

    private String lockedNum;

    private String logicalAreaCode;

    private String logicalAreaId;

    private String logicalAreaName;

    private int no;

    private String relationBillCode;

    private String replenishUnderway;

    private String totalNum;

    private boolean waitStockIn;

    private boolean enableJump;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAvailableNum() {
        // For example, after setAvailableNum("") this returns "0", and after setAvailableNum("12")
        // it returns "12".
        return StringUtils.isNotEmpty(availableNum) ? availableNum : String.valueOf(0);
    }

    public boolean getEnableJump() {
        return enableJump;
    }

    public String getFreezeNum() {
        return StringUtils.isNotEmpty(freezeNum) ? freezeNum : String.valueOf(0);
    }

    public Boolean getHasBoxRule() {
        return hasBoxRule;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    public Integer getLocatorRoutePriority() {
        // Null is replaced before the value is returned, so callers that unbox the result get
        // 100000 instead of a NullPointerException; a stored 3 returns 3.
        return locatorRoutePriority == null ? 100000 : locatorRoutePriority;
    }

    public int getLocatorUseMode() {
        return locatorUseMode;
    }

    public String getLockedNum() {
        return StringUtils.isNotEmpty(lockedNum) ? lockedNum : String.valueOf(0);
    }

    public String getLogicalAreaCode() {
        return logicalAreaCode;
    }

    public String getLogicalAreaId() {
        return logicalAreaId;
    }

    public String getLogicalAreaName() {
        return logicalAreaName;
    }

    public int getNo() {
        return no;
    }

    public String getRelationBillCode() {
        return relationBillCode;
    }

    public String getReplenishUnderway() {
        // Unlike the quantity getters, this returns the raw string, null included.
        return replenishUnderway;
    }

    public String getTotalNum() {
        return StringUtils.isNotEmpty(totalNum) ? totalNum : String.valueOf(0);
    }

    public boolean getWaitStockIn() {
        return waitStockIn;
    }

    /**
     * Reads the same field as getEnableJump.
     */
    public boolean isEnableJump() {
        return enableJump;
    }

    /**
     * Reads the same field as getWaitStockIn.
     */
    public boolean isWaitStockIn() {
        return waitStockIn;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAvailableNum(String availableNum) {
        this.availableNum = availableNum;
    }

    public void setEnableJump(boolean enableJump) {
        this.enableJump = enableJump;
    }

    public void setFreezeNum(String freezeNum) {
        this.freezeNum = freezeNum;
    }

    public void setHasBoxRule(Boolean hasBoxRule) {
        this.hasBoxRule = hasBoxRule;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    /**
     * Accepts null; the getter then reports 100000.
     */
    public void setLocatorRoutePriority(Integer locatorRoutePriority) {
        this.locatorRoutePriority = locatorRoutePriority;
    }

    public void setLocatorUseMode(int locatorUseMode) {
        this.locatorUseMode = locatorUseMode;
    }

    public void setLockedNum(String lockedNum) {
        this.lockedNum = lockedNum;
    }

    public void setLogicalAreaCode(String logicalAreaCode) {
        this.logicalAreaCode = logicalAreaCode;
    }

    public void setLogicalAreaId(String logicalAreaId) {
        this.logicalAreaId = logicalAreaId;
    }

    public void setLogicalAreaName(String logicalAreaName) {
        this.logicalAreaName = logicalAreaName;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setRelationBillCode(String relationBillCode) {
        this.relationBillCode = relationBillCode;
    }

    public void setReplenishUnderway(String replenishUnderway) {
        this.replenishUnderway = replenishUnderway;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setWaitStockIn(boolean waitStockIn) {
        this.waitStockIn = waitStockIn;
    }

}
