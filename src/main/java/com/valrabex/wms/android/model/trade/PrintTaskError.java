/*
 * An error from a print task: a numeric code, its message text and the trades it concerns.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class PrintTaskError extends BaseModel{
    private static final long serialVersionUID = 8493886079539945693L;
    /**
     * Primitive, so an unset code reads as 0 rather than null.
     */
    private int errorCode;
    private String errorInfo;
    /**
     * Held by reference; the getter returns the same list that was set.
     */
    private List<Trade> trades;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public List<Trade> getTrades() {
        return trades;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setTrades(List<Trade> trades) {
        this.trades = trades;
    }
}
