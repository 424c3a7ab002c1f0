/*
 * Carries one recording record with a bill id, a locator id, business type and sub-type codes, a
 * time window, the ids of the recording equipment and per-goods detail rows. It extends
 * BaseVideoBizRecord, and every field is filled through setters after the empty constructor runs.
 */
package com.valrabex.wms.android.model.video.wln;

import com.valrabex.wms.android.model.video.BaseVideoBizRecord;

import java.util.Date;
import java.util.List;

/**
 * 万里牛视频监控录屏记录
 */
public class WLNVideoBizRecord extends BaseVideoBizRecord {

    private static final long serialVersionUID = -2107986700585392028L;

    private String billId;
    private Date bizEndTime;
    private Date bizStartTime;
    /**
     * Holds codes like 100, 200 or 300 from VideoMonitorConstants. Left unset it stays 0, for
     * which VideoMonitorBizType.getName returns null.
     */
    private int bizType;
    /**
     * Both lists stay null until set and are stored as given, so later changes to the passed-in
     * list show through this record.
     */
    private List<WLNVideoBizDetailRecord> detailList;
    private List<String> equipmentIds;
    private String locatorId;
    /**
     * Pairs with bizType. For example, 204 with 200 corresponds to OUT_WEIGHT in
     * VideoMonitorBizSubType, and the default of 0 finds no name.
     */
    private int subBizType;

    public WLNVideoBizRecord() {
        super();
    }

    public String getBillId() {
        return billId;
    }

    public Date getBizEndTime() {
        return bizEndTime;
    }

    public Date getBizStartTime() {
        return bizStartTime;
    }

    public int getBizType() {
        return bizType;
    }

    public List<WLNVideoBizDetailRecord> getDetailList() {
        return detailList;
    }

    public List<String> getEquipmentIds() {
        return equipmentIds;
    }

    public String getLocatorId() {
        return locatorId;
    }

    public int getSubBizType() {
        return subBizType;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBizEndTime(Date bizEndTime) {
        this.bizEndTime = bizEndTime;
    }

    public void setBizStartTime(Date bizStartTime) {
        this.bizStartTime = bizStartTime;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setDetailList(List<WLNVideoBizDetailRecord> detailList) {
        this.detailList = detailList;
    }

    public void setEquipmentIds(List<String> equipmentIds) {
        this.equipmentIds = equipmentIds;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public void setSubBizType(int subBizType) {
        this.subBizType = subBizType;
    }
}
