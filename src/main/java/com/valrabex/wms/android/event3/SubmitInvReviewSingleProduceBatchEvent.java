/*
 * Passes one InvReviewItem from sender to receiver without a copy, so both sides work on the same
 * object.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReviewItem;

/**
 * Shares the caller's InvReviewItem reference. Null is accepted unchanged.
 */
public class SubmitInvReviewSingleProduceBatchEvent {
    private final InvReviewItem invReviewItem;

    public SubmitInvReviewSingleProduceBatchEvent(InvReviewItem invReviewItem) {
        this.invReviewItem = invReviewItem;
    }

    /**
     * Returns the stored reference itself.
     */
    public InvReviewItem getInvReviewItem() {
        return invReviewItem;
    }

}
