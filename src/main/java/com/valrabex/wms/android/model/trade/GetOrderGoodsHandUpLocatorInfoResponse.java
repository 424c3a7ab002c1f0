/*
 * Returns where reserved-goods orders are held: one temporary locator given by both its code and
 * its id, plus hold-up locator info for the orders.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 获取预约商品订单挂单货位信息返回
 */
@SuppressWarnings("unused")
public class GetOrderGoodsHandUpLocatorInfoResponse extends BaseResponse {
	private static final long serialVersionUID = -1964104213275715239L;

	/**
	 * The code and the id are set separately, and nothing here keeps the two consistent.
	 */
	private String tempLocatorCode;

	private String tempLocatorId;

	/**
	 * Null until set; stored and returned by reference.
	 */
	private List<TradeHoldupLocatorInfo> tradeHoldupLocatorInfoList;

	public String getTempLocatorCode() {
		return tempLocatorCode;
	}

	public String getTempLocatorId() {
		return tempLocatorId;
	}

	public List<TradeHoldupLocatorInfo> getTradeHoldupLocatorInfoList() {
		return tradeHoldupLocatorInfoList;
	}

	public void setTempLocatorCode(String tempLocatorCode) {
		this.tempLocatorCode = tempLocatorCode;
	}

	public void setTempLocatorId(String tempLocatorId) {
		this.tempLocatorId = tempLocatorId;
	}

	public void setTradeHoldupLocatorInfoList(List<TradeHoldupLocatorInfo> tradeHoldupLocatorInfoList) {
		this.tradeHoldupLocatorInfoList = tradeHoldupLocatorInfoList;
	}
}
