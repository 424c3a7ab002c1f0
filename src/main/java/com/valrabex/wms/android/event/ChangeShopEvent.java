/*
 * Immutable message carrying one Shop, fixed at construction; the constructor accepts null without
 * a check.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Shop;

public class ChangeShopEvent {

    private final Shop shop;

    public ChangeShopEvent(Shop shop) {
        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }
}
