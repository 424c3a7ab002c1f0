/*
 * Event carrying one JobDetail. The reference is stored without copying, so the sender and the
 * receiver share the object.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class SubmitMoveOffSingleProduceBatchEvent {
    private final JobDetail jobDetail;

    public SubmitMoveOffSingleProduceBatchEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
