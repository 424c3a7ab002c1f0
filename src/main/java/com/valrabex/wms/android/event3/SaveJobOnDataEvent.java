/*
 * Holds a JobDetail list and a Locator and extends BaseHolder; the constructor runs each argument
 * through BeanCopyUtils.deepCopy and stores that call's result, not the caller's object, in final
 * fields.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SaveJobOnDataEvent extends BaseHolder {
    private final List<JobDetail> jobDetails;
    private final Locator locator;

    public SaveJobOnDataEvent(List<JobDetail> jobDetails, Locator locator) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
        this.locator = BeanCopyUtils.deepCopy(locator);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public Locator getLocator() {
        return locator;
    }
}
