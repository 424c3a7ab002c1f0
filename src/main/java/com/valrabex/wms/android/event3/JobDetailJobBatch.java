/*
 * Bundles a list of job details with one job, passing each through BeanCopyUtils.deepCopy in the
 * constructor and keeping the results in final fields for the getters.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class JobDetailJobBatch extends BaseHolder {
    private final List<JobDetail> jobDetails;
    private final Job job;

    public JobDetailJobBatch(List<JobDetail> details, Job job) {
        this.jobDetails = BeanCopyUtils.deepCopy(details);
        this.job = BeanCopyUtils.deepCopy(job);
    }

    /**
     * Returns the stored list itself on every call.
     */
    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public Job getJob() {
        return job;
    }
}
