/*
 * Event carrying a list of JobDetail. The list is kept by reference, with no copy, and returned by
 * the getter.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

import java.util.List;

public class SubmitInvTransferEvent {
    private final List<JobDetail> jobDetails;

    public SubmitInvTransferEvent(List<JobDetail> jobDetails) {
        this.jobDetails = jobDetails;
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
