/*
 * Carries a JobDetail list and extends BaseHolder; the constructor stores what
 * BeanCopyUtils.deepCopy returns for the argument rather than the argument itself, and
 * getJobDetails returns that stored list.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendChooseReplenishTaskSameLocatorEvent extends BaseHolder {

    private final List<JobDetail> jobDetails;

    public SendChooseReplenishTaskSameLocatorEvent(List<JobDetail> jobDetails) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
