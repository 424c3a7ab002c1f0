/*
 * Data holder for a video record that adds a trade id and the start and end times of a send order
 * to what BaseVideoRecord already carries.
 */
package com.valrabex.wms.android.model.video.wdz;

import com.valrabex.wms.android.model.video.BaseVideoRecord;

import java.util.Date;

public class WDZInfo extends BaseVideoRecord {

	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 4436826169925103166L;

	private Date sendOrderEndTime;

	private Date sendOrderStartTime;

	private String tradeId;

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
