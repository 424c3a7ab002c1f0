/*
 * Wraps one JobDetail by reference, so later edits to that object show through getJobDetail.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class EditMoveBoxEvent {
    private final JobDetail jobDetail;

    public EditMoveBoxEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
