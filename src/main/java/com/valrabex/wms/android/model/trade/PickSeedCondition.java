/*
 * Holds the seeding filter options as three lists: deliveries, owners and shops.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.Shop;
import com.valrabex.wms.android.model.goods.Owner;

import java.util.List;

/**
 * 分拣筛选条件
 */

public class PickSeedCondition extends BaseModel {
    /**
     * Each list stays null until its setter is called, and the getters hand back the stored
     * reference, so edits to a returned list change this object.
     */
    private List<Delivery> deliveryList;
    private List<Owner> ownerList;
    private List<Shop> shopList;

    public List<Delivery> getDeliveryList() {
        return deliveryList;
    }

    public List<Owner> getOwnerList() {
        return ownerList;
    }

    public List<Shop> getShopList() {
        return shopList;
    }

    public void setDeliveryList(List<Delivery> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public void setOwnerList(List<Owner> ownerList) {
        this.ownerList = ownerList;
    }

    public void setShopList(List<Shop> shopList) {
        this.shopList = shopList;
    }
}
