/*
 * Holds a single InvReview by reference, stored without validation and returned unchanged by
 * getInvReview.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReview;

public class SelectInvReviewTodoEvent {
    private final InvReview invReview;

    public SelectInvReviewTodoEvent(InvReview invReview) {
        this.invReview = invReview;
    }

    public InvReview getInvReview() {
        return invReview;
    }

}
