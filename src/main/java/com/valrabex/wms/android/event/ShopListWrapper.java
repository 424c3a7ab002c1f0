package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Shop;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class ShopListWrapper extends BaseHolder {

    private final List<Shop> shops;

    public ShopListWrapper(List<Shop> shops) {
        // Keeps BeanCopyUtils.deepCopy's result, not the caller's list, unlike ShopListHolder.
        this.shops = BeanCopyUtils.deepCopy(shops);
    }

    public List<Shop> getShops() {
        return shops;
    }
}
