/*
 * Holds a JobDetail list and extends BaseHolder; the final field keeps what BeanCopyUtils.deepCopy
 * returns for the argument, and getJobDetails hands that back unchanged.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendInvFreezeOnDataEvent extends BaseHolder {
    private final List<JobDetail> jobDetails;

    public SendInvFreezeOnDataEvent(List<JobDetail> jobDetails) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
