/*
 * Shop model with id, name, nick, type and a selection flag. Equality goes by id alone, ignoring
 * case. The selection flag, name and nick never affect it.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

public class Shop extends BaseModel {

    private static final long serialVersionUID = -2968386686783711810L;
    private String shopId;
    private String shopName;
    private String shopNick;
    private String shopType;

    private boolean isSelected;

    @Override
    public boolean equals(Object shop) {
        if (shop instanceof Shop) {
            if (StringUtils.isNotEmpty(((Shop) shop).getShopId())
                    && StringUtils.isNotEmpty(this.shopId)) {
                return ((Shop) shop).getShopId().equalsIgnoreCase(this.shopId);
            }
        }

        // Reached for null, a non-Shop, or when either id is empty. BaseModel does not override
        // equals, so this is reference identity, and two shops without ids but with the same name
        // are unequal.
        return super.equals(shop);
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopNick() {
        return shopNick;
    }

    public String getShopType() {
        return shopType;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopNick(String shopNick) {
        this.shopNick = shopNick;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
}
