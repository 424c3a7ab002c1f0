/*
 * Response with free sorting result rows and a basket count kept as a string; both fields are
 * public and also have accessors, and each FreeSortingResultItem reports its own completion
 * through isFinishSorted.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetFreeSortingResultResponse extends BaseResponse {

    private static final long serialVersionUID = -285719861994531062L;

    public List<FreeSortingResultItem> itemList;

    public String basketCount;

    public String getBasketCount() {
        return basketCount;
    }

    public List<FreeSortingResultItem> getItemList() {
        return itemList;
    }

    public void setBasketCount(String basketCount) {
        this.basketCount = basketCount;
    }

    public void setItemList(List<FreeSortingResultItem> itemList) {
        this.itemList = itemList;
    }
}
