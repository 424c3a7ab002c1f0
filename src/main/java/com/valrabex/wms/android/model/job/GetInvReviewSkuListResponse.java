/*
 * Response wrapping a list of InvReviewItem entries as skuList; same shape as
 * GetInvReviewSkuResponse.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetInvReviewSkuListResponse extends BaseResponse {

    private static final long serialVersionUID = -4605809130611870348L;

    private List<InvReviewItem> skuList;

    public List<InvReviewItem> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<InvReviewItem> skuList) {
        this.skuList = skuList;
    }
}
