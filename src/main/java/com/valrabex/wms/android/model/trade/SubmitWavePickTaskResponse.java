/*
 * Carries the outcome of a wave pick task submission: only a list of exception trades, alongside
 * the BaseResponse fields.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitWavePickTaskResponse extends BaseResponse {

    /** 序列化ID */
    private static final long serialVersionUID = 8675675603704314863L;

    // 异常单据列表
    private List<ExceptionTrade> exceptionTradeList;

    /**
     * Null until setExceptionTradeList is called, so callers must check before iterating.
     */
    public List<ExceptionTrade> getExceptionTradeList() {
        return exceptionTradeList;
    }

    public void setExceptionTradeList(List<ExceptionTrade> exceptionTradeList) {
        this.exceptionTradeList = exceptionTradeList;
    }

}
