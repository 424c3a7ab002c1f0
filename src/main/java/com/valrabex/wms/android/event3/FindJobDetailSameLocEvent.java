/*
 * Wraps a single JobDetail given at construction, stored by reference and returned as is by
 * getJobDetail.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

public class FindJobDetailSameLocEvent {

    private final JobDetail jobDetail;

    public FindJobDetailSameLocEvent(JobDetail jobDetail) {
        this.jobDetail = jobDetail;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }
}
