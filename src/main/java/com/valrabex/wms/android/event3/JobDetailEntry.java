package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

/**
 * Stores the caller's JobDetail reference. Null is passed through unchanged.
 */
public class JobDetailEntry {
    private final JobDetail jobDetail;

    public JobDetailEntry(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
