/*
 * Returns the result of a handover scan as a list of Trade records plus a separate error list of
 * ExceptionTrade records. Both lists are null until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 交接扫描返回
 */
@SuppressWarnings("unused")
public class GetHandoverTradeListResponse extends BaseResponse {
	private static final long serialVersionUID = 8407727487234829190L;

	/**
	 * Stored as given, whether null, empty or filled, and returned by reference.
	 */
	private List<ExceptionTrade> tradeErrorList;

	private List<Trade> tradeList;

	public List<ExceptionTrade> getTradeErrorList() {
		return tradeErrorList;
	}

    public List<Trade> getTradeList () {
        return tradeList;
    }

	public void setTradeErrorList(List<ExceptionTrade> tradeErrorList) {
		this.tradeErrorList = tradeErrorList;
	}

    public void setTradeList (List<Trade> tradeList) {
        this.tradeList = tradeList;
    }
}
