/*
 * Single-trade form of a submit result: holds at most one ExceptionTrade instead of a list.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class SubmitSingleTradeResponse extends BaseResponse {

    /** 序列化ID */
    private static final long serialVersionUID = 8124983423799742042L;

    // 异常单据
    private ExceptionTrade exceptionTrade;

    /**
     * Null when setExceptionTrade was never called.
     */
    public ExceptionTrade getExceptionTrade() {
        return exceptionTrade;
    }

    public void setExceptionTrade(ExceptionTrade exceptionTrade) {
        this.exceptionTrade = exceptionTrade;
    }

}
