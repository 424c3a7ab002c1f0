/*
 * Carries a list of shops in a BaseHolder subclass; the list goes through BeanCopyUtils.deepCopy
 * in the constructor, and getShops returns that same stored result each call.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Shop;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendShopSelectorDataEvent extends BaseHolder {

    private final List<Shop> shops;

    public SendShopSelectorDataEvent(List<Shop> shops) {
        // Keeps BeanCopyUtils.deepCopy's result, not the caller's list, unlike SubmitSelectedShopListEvent.
        this.shops = BeanCopyUtils.deepCopy(shops);
    }

    public List<Shop> getShops() {
        return shops;
    }
}
