/*
 * Wraps one InvReviewItem in a final field; the getter returns that same object, with no copy or
 * null check.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReviewItem;

public class InvReviewSingleProduceBatchEvent {
    private final InvReviewItem invReviewItem;

    public InvReviewSingleProduceBatchEvent(InvReviewItem invReviewItem) {
        this.invReviewItem = invReviewItem;
    }

    public InvReviewItem getInvReviewItem() {
        return invReviewItem;
    }

}
