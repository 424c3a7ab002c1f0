/*
 * Wraps one InvReviewDetail; the field is final, but the object itself is shared with the caller
 * and may still change.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReviewDetail;

public class SelectInvReviewDetailEvent {
    private final InvReviewDetail invReviewDetail;

    public SelectInvReviewDetailEvent(InvReviewDetail invReviewDetail) {
        this.invReviewDetail = invReviewDetail;
    }

    public InvReviewDetail getInvReviewDetail() {
        return invReviewDetail;
    }

}
