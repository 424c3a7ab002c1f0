/*
 * Event extending BaseHolder that carries a list of JobDetail. The constructor keeps the result of
 * BeanCopyUtils.deepCopy on the given list, and the getter returns that stored list with no
 * further processing.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendMoveTaskSkuOnDataEvent extends BaseHolder {
    private final List<JobDetail> jobDetails;

    public SendMoveTaskSkuOnDataEvent(List<JobDetail> jobDetails) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }
}
