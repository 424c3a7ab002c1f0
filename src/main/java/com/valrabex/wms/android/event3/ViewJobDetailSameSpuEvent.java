/*
 * Event carrying one JobDetail. The reference is stored without copying, and the getter returns
 * the same object.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class ViewJobDetailSameSpuEvent {

    private final JobDetail jobDetail;

    public ViewJobDetailSameSpuEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }
}
