/*
 * Has the same payload as AddReplenishOffProduceBatchEvent: one JobDetail held by reference and
 * returned as given by getJobDetail.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class DeleteReplenishOffProduceBatchEvent {

    private final JobDetail jobDetail;

    public DeleteReplenishOffProduceBatchEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }
}
