/*
 * Wraps one InvReviewItem by reference, set in the constructor and returned unchanged by
 * getInvReviewItem, with no copy made.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReviewItem;

public class DeleteInvReviewItemEvent {

    private final InvReviewItem invReviewItem;

    public DeleteInvReviewItemEvent(InvReviewItem invReviewItem) {
        this.invReviewItem = invReviewItem;
    }

    public InvReviewItem getInvReviewItem() {
        return invReviewItem;
    }
}
