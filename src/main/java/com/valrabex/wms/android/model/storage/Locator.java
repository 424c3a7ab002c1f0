/*
 * Models a storage locator. It holds the locator's physical area, its logical area, a route
 * priority, a use mode and two flags. getEmptyLocator builds a placeholder whose only content is a
 * label stored as its code. getLocatorRoutePriority returns 100000 in place of an unset priority,
 * so callers never receive null from it.
 */
package com.valrabex.wms.android.model.storage;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 描述：库位
 */

public class Locator extends BaseModel {
    private static final long serialVersionUID = 2497465037799746579L;

    private String locatorId;
    private String locatorCode;
    private String areaId;
    private String areaCode;
    private String areaName;
    /**
     * This field can be null; only the getter replaces null with a default.
     */
    private Integer locatorRoutePriority;
    private String logicalAreaId;
    private String logicalAreaCode;
    private String logicalAreaName;
    /**
     * This is primitive, so it reads 0 when not set.
     */
    private int locatorUseMode;
    private boolean existedProduceBatchInv = false;
    private boolean isContainer = false;

    public Locator() {
    }

    /**
     * Sets only the id and code. The area fields, logical area fields and priority stay unset.
     */
    public Locator(String locatorId, String locatorCode) {
        this.locatorId = locatorId;
        this.locatorCode = locatorCode;
    }


    /**
     * Always returns a new locator with a null id. When context is null, getString throws inside
     * the try, and the catch stores the built-in label instead. Any other failure of the resource
     * lookup also lands in that catch.
     */
    public static Locator getEmptyLocator(Context context) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        Locator locator = new Locator();
        try {
            locator.setLocatorCode(context.getString(R.string.context_locator_is_empty));
        } catch (Exception e) {
            locator.setLocatorCode("库位为空");
        }
        return locator;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean getExistedProduceBatchInv() {
        return existedProduceBatchInv;
    }

    public void setExistedProduceBatchInv(boolean existedProduceBatchInv) {
        this.existedProduceBatchInv = existedProduceBatchInv;
    }

    public boolean getIsContainer() {
        return isContainer;
    }

    public void setIsContainer(boolean isContainer) {
        this.isContainer = isContainer;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public Integer getLocatorRoutePriority() {
        // Example: a null priority gives 100000, while a stored 5 gives 5. The field itself is not
        // changed.
        return locatorRoutePriority == null ? 100000 : locatorRoutePriority;
    }

    public void setLocatorRoutePriority(Integer locatorRoutePriority) {
        this.locatorRoutePriority = locatorRoutePriority;
    }

    public int getLocatorUseMode() {
        return locatorUseMode;
    }

    public void setLocatorUseMode(int locatorUseMode) {
        this.locatorUseMode = locatorUseMode;
    }

    public String getLogicalAreaCode() {
        return logicalAreaCode;
    }

    public void setLogicalAreaCode(String logicalAreaCode) {
        this.logicalAreaCode = logicalAreaCode;
    }

    public String getLogicalAreaId() {
        return logicalAreaId;
    }

    public void setLogicalAreaId(String logicalAreaId) {
        this.logicalAreaId = logicalAreaId;
    }

    public String getLogicalAreaName() {
        return logicalAreaName;
    }

    public void setLogicalAreaName(String logicalAreaName) {
        this.logicalAreaName = logicalAreaName;
    }
}
