/*
 * Response carrying the consumables recommended for a trade, as a BaseResponse whose only payload
 * is a list of Consumable objects, stored and returned by reference through a plain getter and
 * setter.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.Consumable;

import java.util.List;

public class GetTradeRecommendConsumableListResponse extends BaseResponse {

    private static final long serialVersionUID = -8709521499690151688L;

    /**
     * 推荐耗材列表
     */
    private List<Consumable> recommendList;

    public List<Consumable> getRecommendList() {
        return this.recommendList;
    }

    public void setRecommendList(List<Consumable> recommendList) {
        this.recommendList = recommendList;
    }
}
