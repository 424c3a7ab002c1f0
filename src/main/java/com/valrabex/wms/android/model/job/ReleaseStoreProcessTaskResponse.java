/*
 * Response object that adds one list of StoreProcessTaskReturn rows, each a SKU with bill id,
 * locator id, locator code and quantity string, to the inherited base response fields.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class ReleaseStoreProcessTaskResponse extends BaseResponse {
    private static final long serialVersionUID = -5165845278077187575L;

    /**
     * Null until set; the getter passes it back unchanged, with no empty-list default.
     */
    private List<StoreProcessTaskReturn> storeProcessTaskReturnList;

    public List<StoreProcessTaskReturn> getStoreProcessTaskReturnList() {
        return storeProcessTaskReturnList;
    }

    public void setStoreProcessTaskReturnList(List<StoreProcessTaskReturn> storeProcessTaskReturnList) {
        this.storeProcessTaskReturnList = storeProcessTaskReturnList;
    }
}
