package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

/**
 * Holds the caller's JobDetail reference. Null is stored unchanged.
 */
public class JobDetailValue {
    private final JobDetail jobDetail;

    public JobDetailValue(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
