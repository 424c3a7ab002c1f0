/*
 * Carries one video monitor record made of a trade id and the send-order start and end times. It
 * extends BaseVideoBizRecord, so it can be passed wherever that base type is expected, and every
 * field stays null until its setter runs.
 */
package com.valrabex.wms.android.model.video.wdz;

import com.valrabex.wms.android.model.video.BaseVideoBizRecord;

import java.util.Date;

/**
 * 万店掌视频监控录屏记录
 */
public class WDZVideoBizRecord extends BaseVideoBizRecord {

    private static final long serialVersionUID = 4436826169925103166L;

    /**
     * The Date setters and getters pass the same Date instance through, so mutating a Date after
     * setting it also changes what this record holds.
     */
    private Date sendOrderEndTime;
    private Date sendOrderStartTime;
    private String tradeId;

    public WDZVideoBizRecord() {
        super();
    }

    public Date getSendOrderEndTime() {
        return sendOrderEndTime;
    }

    public Date getSendOrderStartTime() {
        return sendOrderStartTime;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setSendOrderEndTime(Date sendOrderEndTime) {
        this.sendOrderEndTime = sendOrderEndTime;
    }

    public void setSendOrderStartTime(Date sendOrderStartTime) {
        this.sendOrderStartTime = sendOrderStartTime;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
