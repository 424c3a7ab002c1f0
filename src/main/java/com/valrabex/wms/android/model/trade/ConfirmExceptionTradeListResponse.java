/*
 * Response holding a list of ExceptionTrade records on top of what BaseResponse carries; the
 * setter keeps the list reference as passed, with no copy or null check.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class ConfirmExceptionTradeListResponse extends BaseResponse {
	private static final long serialVersionUID = 284727952715494463L;

	private List<ExceptionTrade> exceptionTradeList;

	public List<ExceptionTrade> getExceptionTradeList() {
		return exceptionTradeList;
	}

	public void setExceptionTradeList(List<ExceptionTrade> exceptionTradeList) {
		this.exceptionTradeList = exceptionTradeList;
	}
}
