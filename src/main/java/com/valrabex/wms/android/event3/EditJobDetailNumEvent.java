/*
 * Carries a single JobDetail reference, stored without copying or validation and returned as is by
 * the getter.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class EditJobDetailNumEvent {
    private final JobDetail jobDetail;

    public EditJobDetailNumEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
