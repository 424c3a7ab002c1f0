/*
 * Wraps one JobDetail by reference; getJobDetail returns the exact object given to the
 * constructor, with no copying.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class AddReplenishOffProduceBatchEvent {

    private final JobDetail jobDetail;

    public AddReplenishOffProduceBatchEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }
}
