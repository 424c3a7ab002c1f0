/*
 * Gives a receiver the JobDetail list that BeanCopyUtils.deepCopy produced at construction, unlike
 * SubmitInvTransferEvent, which keeps the caller's list.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

/**
 * Stores its JobDetail list as whatever BeanCopyUtils.deepCopy returns for it.
 */
public class SubmitInvTaskOnCheckLocatorEvent {
    private final List<JobDetail> jobDetails;

    public SubmitInvTaskOnCheckLocatorEvent(List<JobDetail> jobDetails) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
    }

    /**
     * Returns the stored result, not a fresh copy per call.
     */
    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
