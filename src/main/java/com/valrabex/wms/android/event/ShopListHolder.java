package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Shop;

import java.util.List;

/**
 * Shares the caller's list; ShopListWrapper instead goes through deepCopy.
 */
public class ShopListHolder {

    private final List<Shop> shops;

    public ShopListHolder(List<Shop> shops) {
        this.shops = shops;
    }

    public List<Shop> getShops() {
        return shops;
    }
}
