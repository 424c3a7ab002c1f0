/*
 * Event carrying a scanned code string together with a list of JobDetail. Both are stored exactly
 * as passed, and the list is not copied.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

import java.util.List;

public class SubmitInvSkuOffScanEvent {
    private final String code;
    private final List<JobDetail> jobDetails;

    public SubmitInvSkuOffScanEvent(String code, List<JobDetail> jobDetails) {

        this.code = code;
        this.jobDetails = jobDetails;
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public String getCode() {
        return code;
    }
}
