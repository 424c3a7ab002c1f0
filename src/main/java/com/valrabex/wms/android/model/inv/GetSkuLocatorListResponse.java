/*
 * Response with the locator list found for an SKU, each entry a SkuLocator; the list is returned
 * as stored and may be null.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * Class Desc：查询规格码货位列表 Response
 *
 */
public class GetSkuLocatorListResponse extends BaseResponse {

    private static final long serialVersionUID = -2568239913303183809L;
    private List<SkuLocator> locatorList;

    public List<SkuLocator> getLocatorList() {
        return locatorList;
    }

    public void setLocatorList(List<SkuLocator> locatorList) {
        this.locatorList = locatorList;
    }
}
