/*
 * Result of submitting trade serial numbers together with an allot commit. It holds a list of
 * exception trades and one IllegalSerialNumber from the inventory model.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;

import java.util.List;

public class SubmitTradeSnListAndCommitAllotResponse extends BaseResponse {

    /** 序列化ID */
    private static final long serialVersionUID = -6787689942113800837L;

    // 异常单据列表
    private List<ExceptionTrade> exceptionTradeList;

    // 非法的序列号
    private IllegalSerialNumber illegal;

    public List<ExceptionTrade> getExceptionTradeList() {
        return exceptionTradeList;
    }

    /**
     * A single object rather than the list used in SubmitTradeSnListResponse; null when unset.
     */
    public IllegalSerialNumber getIllegal() {
        return illegal;
    }

    public void setExceptionTradeList(List<ExceptionTrade> exceptionTradeList) {
        this.exceptionTradeList = exceptionTradeList;
    }

    public void setIllegal(IllegalSerialNumber illegal) {
        this.illegal = illegal;
    }

}
