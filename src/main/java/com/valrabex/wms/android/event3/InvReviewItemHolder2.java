package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReviewItem;

/**
 * Keeps the caller's InvReviewItem reference. Null passes through unchanged.
 */
public class InvReviewItemHolder2 {
    private final InvReviewItem invReviewItem;

    public InvReviewItemHolder2(InvReviewItem invReviewItem) {
        this.invReviewItem = invReviewItem;
    }

    public InvReviewItem getInvReviewItem() {
        return invReviewItem;
    }

}
