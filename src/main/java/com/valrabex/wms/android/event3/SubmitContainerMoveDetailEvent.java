package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.JobDetail;

import java.util.List;
import java.util.Map;

/**
 * The result of a container move-off handed back to the move screen: the details taken off, the
 * first detail recorded per key (its shelf start time) and the codes of the rules already moved.
 */
public class SubmitContainerMoveDetailEvent {

    private final List<JobDetail> jobDetails;
    private final Map<String, JobDetail> shelfStartTimeMap;
    private final List<String> codeList;

    public SubmitContainerMoveDetailEvent(List<JobDetail> jobDetails, Map<String, JobDetail> shelfStartTimeMap, List<String> codeList) {
        this.jobDetails = jobDetails;
        this.shelfStartTimeMap = shelfStartTimeMap;
        this.codeList = codeList;
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public Map<String, JobDetail> getShelfStartTimeMap() {
        return shelfStartTimeMap;
    }

    public List<String> getCodeList() {
        return codeList;
    }
}
