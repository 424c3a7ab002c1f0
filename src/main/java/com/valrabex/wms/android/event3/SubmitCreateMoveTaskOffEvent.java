/*
 * Event carrying a list of JobDetail and a list of names. Both lists are stored by reference
 * without copying, so the receiver sees the sender's lists themselves.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

import java.util.List;

public class SubmitCreateMoveTaskOffEvent {
    private final List<JobDetail> jobDetails;
    private final List<String> names;

    public SubmitCreateMoveTaskOffEvent(List<JobDetail> jobDetails, List<String> names) {
        this.jobDetails = jobDetails;
        this.names = names;
    }

    public List<String> getNames() {
        return names;
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
