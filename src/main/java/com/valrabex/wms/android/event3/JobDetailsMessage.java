/*
 * Carries a job detail list as a BaseHolder event, storing the result of BeanCopyUtils.deepCopy on
 * the given list.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class JobDetailsMessage extends BaseHolder {

    private final List<JobDetail> jobDetails;

    public JobDetailsMessage(List<JobDetail> jobDetails) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
