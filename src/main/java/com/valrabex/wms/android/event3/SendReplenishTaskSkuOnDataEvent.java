/*
 * Event extending BaseHolder that carries a list of JobDetail. The constructor keeps the result of
 * BeanCopyUtils.deepCopy on the list in a final field, and the getter returns it unchanged.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendReplenishTaskSkuOnDataEvent extends BaseHolder {
    private final List<JobDetail> jobDetails;

    public SendReplenishTaskSkuOnDataEvent(List<JobDetail> jobDetails) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

}
