/*
 * Wraps one JobDetail reference in a final field; the getter returns that object itself, including
 * null.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class EditReplenishBoxEvent {

    private final JobDetail jobDetail;

    public EditReplenishBoxEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }
}
