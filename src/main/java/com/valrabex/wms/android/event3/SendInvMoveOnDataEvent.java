/*
 * Carries a JobDetail list in a BaseHolder subclass, storing the BeanCopyUtils.deepCopy result of
 * the constructor argument rather than the caller's list itself.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendInvMoveOnDataEvent extends BaseHolder {
    private final List<JobDetail> jobDetails;

    public SendInvMoveOnDataEvent(List<JobDetail> jobDetails) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
