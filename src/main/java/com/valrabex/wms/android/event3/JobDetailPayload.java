package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

/**
 * Keeps the caller's JobDetail reference. A null argument is stored and returned.
 */
public class JobDetailPayload {
    private final JobDetail jobDetail;

    public JobDetailPayload(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
