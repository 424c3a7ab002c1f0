/*
 * Extends a container with the wave, user and time it is bound to, its progress through a gather
 * step, the business it serves and how it was allotted. allotMode and businessType are plain
 * numbers. ContainerTurnoverAllotMode (keys 1 to 3) and ContainerTurnoverBusinessType (keys 1 to
 * 6) define matching keys, but nothing here checks them.
 */
package com.valrabex.wms.android.model.equipment;

/**
 * 周转容器
 */
public class ContainerTurnover extends Container {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -7539655122687028649L;

    /**
     * 绑定波次号
     */
    private String bindWaveNo;

    /**
     * 绑定用户
     */
    private String bindUser;

    /**
     * 绑定时间
     */
    private String bindTime;

    /**
     * 当前汇总序号
     */
    private Integer curGatherIndex;

    /**
     * 汇总总数
     */
    private Integer gatherTotal;

    /**
     * 汇总库位编码
     */
    private String gatherLocatorCode;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 分配模式
     */
    private int allotMode;

    /**
     * Returns 0 when never set, and no ContainerTurnoverAllotMode key uses 0.
     */
    public int getAllotMode() {
        return allotMode;
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getBindUser() {
        return bindUser;
    }

    public String getBindWaveNo() {
        return bindWaveNo;
    }

    /**
     * Kept as an Integer, so it can be null. Unboxing that null into the int parameter of
     * ContainerTurnoverBusinessType.getValueByKey throws NullPointerException.
     */
    public Integer getBusinessType() {
        return businessType;
    }

    /**
     * The field is an Integer but this method returns int. Calling it before the index has a value
     * therefore throws NullPointerException on unboxing.
     */
    public int getCurGatherIndex() {
        return curGatherIndex;
    }

    public String getGatherLocatorCode() {
        return gatherLocatorCode;
    }

    /**
     * Same unboxing rule as getCurGatherIndex: call it only once gatherTotal has a value.
     */
    public int getGatherTotal() {
        return gatherTotal;
    }

    public void setAllotMode(int allotMode) {
        this.allotMode = allotMode;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setBindUser(String bindUser) {
        this.bindUser = bindUser;
    }

    public void setBindWaveNo(String bindWaveNo) {
        this.bindWaveNo = bindWaveNo;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    /**
     * Autoboxes the int into the Integer field, after which getCurGatherIndex no longer fails on
     * null.
     */
    public void setCurGatherIndex(int curGatherIndex) {
        this.curGatherIndex = curGatherIndex;
    }

    public void setGatherLocatorCode(String gatherLocatorCode) {
        this.gatherLocatorCode = gatherLocatorCode;
    }

    public void setGatherTotal(int gatherTotal) {
        this.gatherTotal = gatherTotal;
    }
}
