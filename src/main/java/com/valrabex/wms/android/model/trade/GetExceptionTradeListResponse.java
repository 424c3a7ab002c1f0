/*
 * Returns the pending exception orders as two separate lists, one of ExceptionTrade records and
 * one of Trade records. Each list is null until its setter runs.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 查询待处理异常订单列表返回
 */
@SuppressWarnings("unused")
public class GetExceptionTradeListResponse extends BaseResponse {
	private static final long serialVersionUID = 2982011676003759244L;

	/**
	 * Returned by reference, so a caller that modifies the list changes the one this response
	 * holds.
	 */
	private List<ExceptionTrade> exceptionTradeList;

	private List<Trade> tradeList;

    public List<ExceptionTrade> getExceptionTradeList () {
        return exceptionTradeList;
    }

    public List<Trade> getTradeList () {
        return tradeList;
    }

    public void setExceptionTradeList (List<ExceptionTrade> exceptionTradeList) {
        this.exceptionTradeList = exceptionTradeList;
    }

    public void setTradeList (List<Trade> tradeList) {
        this.tradeList = tradeList;
    }
}
