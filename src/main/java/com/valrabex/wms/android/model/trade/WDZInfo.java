/*
 * Holds a trade id together with the start and end time for sending orders. It has only getters
 * and setters, and nothing checks that any field is set or that the start comes before the end.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.Date;

public class WDZInfo extends BaseModel {

    private static final long serialVersionUID = 4436826169925103166L;

    private String tradeId;

    /**
     * The getters return the stored Date objects themselves, so a caller that changes a returned
     * Date also changes this model.
     */
    private Date sendOrderStartTime;

    private Date sendOrderEndTime;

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
