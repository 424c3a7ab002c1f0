/*
 * Holds the orders that are short of goods as PickLackTrade records. The list is returned by
 * reference and is null until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 获取欠货订单列表返回
 */
@SuppressWarnings("unused")
public class GetLackTradeListResponse extends BaseResponse {
	private static final long serialVersionUID = 2951536398026990022L;

	private List<PickLackTrade> lackTradeList;

    public List<PickLackTrade> getLackTradeList () {
        return lackTradeList;
    }

    public void setLackTradeList (List<PickLackTrade> lackTradeList) {
        this.lackTradeList = lackTradeList;
    }
}
