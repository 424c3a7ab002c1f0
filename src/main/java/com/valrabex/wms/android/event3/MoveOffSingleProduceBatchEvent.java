/*
 * Holds a single JobDetail reference set in the constructor and returned unchanged by
 * getJobDetail.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class MoveOffSingleProduceBatchEvent {
    private final JobDetail jobDetail;

    public MoveOffSingleProduceBatchEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

}
