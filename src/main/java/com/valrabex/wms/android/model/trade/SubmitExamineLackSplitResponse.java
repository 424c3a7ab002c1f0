/*
 * Splits the outcome of an examine-lack submission into three lists that are set independently:
 * exception trades, lack trades and normal trades. The last two are typed as Trade rather than
 * ExceptionTrade.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitExamineLackSplitResponse extends BaseResponse {

    /** 序列化ID */
    private static final long serialVersionUID = -5050302240528073062L;

    // 异常单据列表
    private List<ExceptionTrade> exceptionTradeList;

    // 缺货单列表
    private List<Trade> lackTradeList;

    // 正常单列表
    private List<Trade> normalTradeList;

    /**
     * Each of the three getters returns null for a list that was never set.
     */
    public List<ExceptionTrade> getExceptionTradeList() {
        return exceptionTradeList;
    }

    /**
     * The lack list and the normal list are separate fields, and this class does not check that a
     * Trade sits in only one of them.
     */
    public List<Trade> getLackTradeList() {
        return lackTradeList;
    }

    public List<Trade> getNormalTradeList() {
        return normalTradeList;
    }

    public void setExceptionTradeList(List<ExceptionTrade> exceptionTradeList) {
        this.exceptionTradeList = exceptionTradeList;
    }

    public void setLackTradeList(List<Trade> lackTradeList) {
        this.lackTradeList = lackTradeList;
    }

    public void setNormalTradeList(List<Trade> normalTradeList) {
        this.normalTradeList = normalTradeList;
    }

}
