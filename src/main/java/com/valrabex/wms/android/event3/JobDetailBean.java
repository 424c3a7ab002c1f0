package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

/**
 * Keeps the caller's JobDetail reference. Null is stored and returned.
 */
public class JobDetailBean {
    private final JobDetail jobDetail;

    public JobDetailBean(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
