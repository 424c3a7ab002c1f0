/*
 * Event carrying a list of JobDetail and a list of names. Both are kept as the references passed
 * in, with no copy, and the getters return those same lists.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

import java.util.List;

public class SubmitGuideMoveOffEvent {
    private final List<JobDetail> jobDetails;
    private final List<String> names;

    public SubmitGuideMoveOffEvent(List<JobDetail> jobDetails, List<String> names) {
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
