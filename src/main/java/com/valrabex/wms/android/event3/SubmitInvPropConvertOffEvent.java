/*
 * Event carrying a list of JobDetail, a map from String keys to SerialNumber lists, and a list of
 * names. All three are stored by reference without copying, so changes the sender makes after
 * posting show through every getter. Nothing checks that the three values agree with one another.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.job.JobDetail;

import java.util.List;
import java.util.Map;

public class SubmitInvPropConvertOffEvent {
    private final List<JobDetail> jobDetails;
    private final Map<String, List<SerialNumber>> serialNumbers;
    private final List<String> names;

    public SubmitInvPropConvertOffEvent(List<JobDetail> jobDetails, Map<String, List<SerialNumber>> serialNumbers, List<String> names) {
        this.jobDetails = jobDetails;
        this.serialNumbers = serialNumbers;
        this.names = names;
    }

    public List<String> getNames() {
        return names;
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public Map<String, List<SerialNumber>> getSerialNumbers() {
        return serialNumbers;
    }
}
