package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Shop;

/**
 * Stores the caller's Shop reference; no null check is made.
 */
public class ShopHolder {

    private final Shop shop;

    public ShopHolder(Shop shop) {
        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }
}
