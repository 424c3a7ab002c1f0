package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Shop;

import java.util.List;

/**
 * Shares the caller's list; SendShopSelectorDataEvent instead goes through deepCopy.
 */
public class SubmitSelectedShopListEvent {

    private final List<Shop> shops;

    public SubmitSelectedShopListEvent(List<Shop> shops) {
        this.shops = shops;
    }

    public List<Shop> getShops() {
        return shops;
    }
}
