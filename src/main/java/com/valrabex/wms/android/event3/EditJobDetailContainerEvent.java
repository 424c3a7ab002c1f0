/*
 * Holds one JobDetail by reference; the final field cannot be reassigned, but the JobDetail it
 * points to stays mutable.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class EditJobDetailContainerEvent {
    private final JobDetail jobDetail;

    public EditJobDetailContainerEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
