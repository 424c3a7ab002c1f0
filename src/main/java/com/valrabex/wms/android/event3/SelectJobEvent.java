/*
 * Wraps one Job reference, set once and returned as is.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.Job;

public class SelectJobEvent {
    private final Job job;

    public SelectJobEvent(Job job) {
        this.job = job;
    }

    public Job getJob() {
        return job;
    }
}
