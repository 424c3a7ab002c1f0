/*
 * Response for the unpacking screen, pairing the Trade being split with its SplitTradeDetail
 * lines; the two fields are set independently and returned as stored, so either may be null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 获取拆包界面数据返回
 */

public class GetUnpackingTradeResponse extends BaseResponse {
    private List<SplitTradeDetail> detailList;

    private Trade trade;

    public List<SplitTradeDetail> getDetailList() {
        return detailList;
    }

    public Trade getTrade() {
        return trade;
    }

    public void setDetailList(List<SplitTradeDetail> detailList) {
        this.detailList = detailList;
    }

    public void setTrade(Trade trade) {
        this.trade = trade;
    }
}
