/*
 * Carries one Shop by reference in a final field, with no null check.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Shop;

public class ToggleShopSelectedEvent {

    private final Shop shop;

    public ToggleShopSelectedEvent(Shop shop) {
        this.shop = shop;
    }

    public Shop getShop() {
        return shop;
    }
}
