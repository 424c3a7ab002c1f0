/*
 * Event extending BaseHolder that carries a list of JobDetail. The list goes through
 * BeanCopyUtils.deepCopy once, in the constructor, and the final field keeps that result for the
 * getter to return.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendMoveTaskBoxOnLocatorDataEvent extends BaseHolder {
    private final List<JobDetail> jobDetails;

    public SendMoveTaskBoxOnLocatorDataEvent(List<JobDetail> jobDetails) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

}
