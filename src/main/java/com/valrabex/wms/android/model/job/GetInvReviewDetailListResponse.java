/*
 * Response wrapping the InvReviewDetail list; the getter returns the stored list itself, so
 * changes made through it show in this response.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetInvReviewDetailListResponse extends BaseResponse {

    private static final long serialVersionUID = -8677045396368847301L;

    private List<InvReviewDetail> detailList;

    public List<InvReviewDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<InvReviewDetail> detailList) {
        this.detailList = detailList;
    }
}
