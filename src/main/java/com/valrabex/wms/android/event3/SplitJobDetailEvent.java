/*
 * Event holding one JobDetail exactly as passed in. No copy is made, so the sender and the
 * receiver share the same object.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class SplitJobDetailEvent {
    private final JobDetail jobDetail;

    public SplitJobDetailEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
