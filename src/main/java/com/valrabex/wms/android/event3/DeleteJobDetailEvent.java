/*
 * Wraps one JobDetail by reference and returns it unchanged from getJobDetail; nothing checks it
 * for null.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class DeleteJobDetailEvent {

    private final JobDetail jobDetail;

    public DeleteJobDetailEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }
}
