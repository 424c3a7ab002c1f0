/*
 * Response reporting picking progress: the current and required counts, both kept as strings, plus
 * a flag telling whether serial numbers are enabled; every field is plain state with no derived
 * values.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetTradeSnSummaryResponse extends BaseResponse {
    private static final long serialVersionUID = -3979587678780550064L;

    /**
     * 当前拣货数量
     */
    private String currentNum;

    /**
     * 是否启用sn
     */
    private boolean enableSn;

    /**
     * 需拣货数量
     */
    private String totalNum;

    
    /**
     * The counts are returned as stored, so a caller doing arithmetic must parse them and handle
     * null or empty strings itself.
     */
    public String getCurrentNum() {
        return currentNum;
    }

    public boolean getEnableSn() {
        return enableSn;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    public void setEnableSn(boolean enableSn) {
        this.enableSn = enableSn;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
