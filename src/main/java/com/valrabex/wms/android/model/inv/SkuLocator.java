/*
 * Describes one locator linked to a goods item: its id and code, a numeric use mode, and the owner
 * the locator is tied to. The fields are independent and unchecked, so owner and locator are not
 * verified against each other.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 货品的货位（优先货位、历史货位）
 */
public class SkuLocator extends BaseModel {

    private static final long serialVersionUID = -3786287087680809427L;

    private String locatorId;
    private String locatorCode;
    /**
     * Boxed Integer rather than int, so a missing use mode stays null; unboxing it into an int
     * without a null check throws NullPointerException.
     */
    private Integer locatorUseMode;
    private String ownerId;
    private String ownerName;

    public String getLocatorId() {
        return locatorId;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public Integer getLocatorUseMode() {
        return locatorUseMode;
    }

    public void setLocatorUseMode(Integer locatorUseMode) {
        this.locatorUseMode = locatorUseMode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
