/*
 * Event carrying a list of InvReviewItem. The constructor passes the list once through
 * BeanCopyUtils.deepCopy and stores the result, which the getter returns unchanged.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.InvReviewItem;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendInvReviewResultEvent {
    private final List<InvReviewItem> invReviewItems;

    public SendInvReviewResultEvent(List<InvReviewItem> invReviewItems) {
        this.invReviewItems = BeanCopyUtils.deepCopy(invReviewItems);
    }

    public List<InvReviewItem> getInvReviewItems() {
        return invReviewItems;
    }

}
