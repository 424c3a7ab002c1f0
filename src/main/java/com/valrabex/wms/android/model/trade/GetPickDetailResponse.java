/*
 * Holds the pickable details for one item of an order across all its stock, together with the pick
 * task, the orders and the flag for forced serial input.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 查询订单某个商品包含所有库存的可拣明细返回
 */
@SuppressWarnings("unused")
public class GetPickDetailResponse extends BaseResponse {
    private static final long serialVersionUID = -6628057441608172188L;

    /**
     * Stored and returned by reference, so edits made through the getter change this response.
     */
    private List<PickDetail> detailList;

    /**
     * False unless the setter runs.
     */
    private boolean isSnForceInput;

    private PickTodo pickTodo;

    private List<Trade> tradeList;

    public List<PickDetail> getDetailList () {
        return detailList;
    }

    public boolean getIsSnForceInput () {
        return isSnForceInput;
    }

    public PickTodo getPickTodo () {
        return pickTodo;
    }

    public List<Trade> getTradeList () {
        return tradeList;
    }

    public void setDetailList (List<PickDetail> detailList) {
        this.detailList = detailList;
    }

    public void setIsSnForceInput (boolean isSnForceInput) {
        this.isSnForceInput = isSnForceInput;
    }

    public void setPickTodo (PickTodo pickTodo) {
        this.pickTodo = pickTodo;
    }

    public void setTradeList (List<Trade> tradeList) {
        this.tradeList = tradeList;
    }
}
