/*
 * Response to a partial trade submission: the trades that hit an exception, and a flag telling
 * whether everything is finished.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 部分提交订单返回：异常订单及是否已全部完成
 */
public class PartlySubmitTradeResponse extends BaseResponse {

    private static final long serialVersionUID = 267122751841417461L;

    private List<ExceptionTrade> exceptionTradeList;
    /**
     * Primitive boolean, so it reads false unless set, and an empty exception list does not by
     * itself make it true.
     */
    private boolean finished;

    public List<ExceptionTrade> getExceptionTradeList() {
        return exceptionTradeList;
    }

    public void setExceptionTradeList(List<ExceptionTrade> exceptionTradeList) {
        this.exceptionTradeList = exceptionTradeList;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
