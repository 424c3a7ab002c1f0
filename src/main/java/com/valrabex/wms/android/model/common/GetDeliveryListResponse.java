/*
 * Server answer whose payload is a list of Delivery items, read beside the code and message from
 * BaseResponse.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 物流公司列表
 */
public class GetDeliveryListResponse extends BaseResponse {

    private static final long serialVersionUID = 1457525962224464718L;

    /**
     * Null until set.
     */
    private List<Delivery> deliveryList;

    public List<Delivery> getDeliveryList() {
        return deliveryList;
    }

    public void setDeliveryList(List<Delivery> deliveryList) {
        this.deliveryList = deliveryList;
    }
}
