package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReview;

/**
 * Keeps the given InvReview by reference. A null argument is stored.
 */
public class InvReviewHolder {
    private final InvReview invReview;

    public InvReviewHolder(InvReview invReview) {
        this.invReview = invReview;
    }

    public InvReview getInvReview() {
        return invReview;
    }

}
