/*
 * Keeps the JobDetail given at construction in a final field; no null check is made.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class EditJobLocatorEvent {
    private final JobDetail jobDetail;

    public EditJobLocatorEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
