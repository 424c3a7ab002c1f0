/*
 * Returns the trades whose performance count recalculation failed, as ExceptionTrade entries held
 * under the name tradeErrorList.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitPerformanceRecalculateCountResponse extends BaseResponse {

	/** 序列化ID */
	private static final long serialVersionUID = -6054905476743175304L;

	// 计算失败的订单信息
	private List<ExceptionTrade> tradeErrorList;

	/**
	 * Null until set; null and an empty list are distinct states for the caller.
	 */
	public List<ExceptionTrade> getTradeErrorList() {
		return tradeErrorList;
	}

	public void setTradeErrorList(List<ExceptionTrade> tradeErrorList) {
		this.tradeErrorList = tradeErrorList;
	}

}
