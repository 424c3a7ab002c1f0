/*
 * Server answer whose payload is a list of Shop items, next to BaseResponse's code and message.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 店铺列表
 */
public class GetShopListResponse extends BaseResponse {

    private static final long serialVersionUID = 4299910475023995966L;

    /**
     * Stays null until setShopList is called.
     */
    private List<Shop> shopList;

    public List<Shop> getShopList() {
        return shopList;
    }

    public void setShopList(List<Shop> shopList) {
        this.shopList = shopList;
    }
}
