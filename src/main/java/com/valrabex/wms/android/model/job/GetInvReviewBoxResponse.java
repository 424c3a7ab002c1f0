/*
 * Response carrying a single InvReviewItem under the name box, set and read as one reference.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetInvReviewBoxResponse extends BaseResponse {

    private static final long serialVersionUID = -8832221610013930836L;

    private InvReviewItem box;

    public InvReviewItem getBox() {
        return box;
    }

    public void setBox(InvReviewItem box) {
        this.box = box;
    }
}
