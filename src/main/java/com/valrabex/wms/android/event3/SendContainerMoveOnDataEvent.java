/*
 * Bundles a JobDetail list with a String list and extends BaseHolder; each list runs through
 * BeanCopyUtils.deepCopy separately, and the results are kept in final fields.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendContainerMoveOnDataEvent extends BaseHolder {

    private final List<JobDetail> jobDetails;
    private final List<String> strings;

    /**
     * Nothing checks for null or that the two lists match in size.
     */
    public SendContainerMoveOnDataEvent(List<JobDetail> jobDetails, List<String> strings) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
        this.strings = BeanCopyUtils.deepCopy(strings);
    }

    public List<String> getStrings() {
        return strings;
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
