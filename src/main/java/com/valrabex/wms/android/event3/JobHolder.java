package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.Job;

/**
 * Keeps the caller's Job reference. A null argument is stored and returned.
 */
public class JobHolder {
    private final Job job;

    public JobHolder(Job job) {
        this.job = job;
    }

    public Job getJob() {
        return job;
    }
}
