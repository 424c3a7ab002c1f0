/*
 * Response wrapping a list of InvReviewItem entries as skuList, though its name reads singular;
 * built like GetInvReviewSkuListResponse.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetInvReviewSkuResponse extends BaseResponse {

    private static final long serialVersionUID = 9197169193298415713L;

    private List<InvReviewItem> skuList;

    public List<InvReviewItem> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<InvReviewItem> skuList) {
        this.skuList = skuList;
    }
}
