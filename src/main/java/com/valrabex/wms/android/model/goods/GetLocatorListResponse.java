/*
 * Response holding a list of Locator entries from the storage package; the setter keeps the
 * caller's list as is, so later changes to that list show through the getter.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.storage.Locator;
import java.util.List;

/**
 * 货位列表
 */
public class GetLocatorListResponse extends BaseResponse {

    private static final long serialVersionUID = 4624599155007465553L;

    private List<Locator> locatorList;

    public List<Locator> getLocatorList() {
        return locatorList;
    }

    public void setLocatorList(List<Locator> locatorList) {
        this.locatorList = locatorList;
    }
}
