/*
 * Response that returns two locators: the requested locator and a separate defectiveLocator. Each
 * has its own getter and setter, and either one is null until set.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取库位
 */

public class GetLocatorResponse extends BaseResponse {
    private static final long serialVersionUID = 5700918853179441023L;

    private Locator locator;

    private Locator defectiveLocator;

    public Locator getDefectiveLocator() {
        return defectiveLocator;
    }

    public Locator getLocator() {
        return locator;
    }

    public void setDefectiveLocator(Locator defectiveLocator) {
        this.defectiveLocator = defectiveLocator;
    }

    public void setLocator(Locator locator) {
        this.locator = locator;
    }
}
