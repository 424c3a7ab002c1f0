/*
 * Holds a single InvReviewItem reference fixed at construction; the getter returns that same
 * object, or null if null was passed.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReviewItem;

public class EditInvReviewItemNumEvent {
    private final InvReviewItem invReviewItem;

    public EditInvReviewItemNumEvent(InvReviewItem invReviewItem) {
        this.invReviewItem = invReviewItem;
    }

    public InvReviewItem getInvReviewItem() {
        return invReviewItem;
    }

}
