/*
 * Wraps one JobDetail passed to the constructor and hands that same reference back from its
 * getter.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class EditJobDetailEvent {
    private final JobDetail jobDetail;

    public EditJobDetailEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
