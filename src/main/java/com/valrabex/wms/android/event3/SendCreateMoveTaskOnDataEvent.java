/*
 * Carries a JobDetail list and a Locator and extends BaseHolder; the constructor stores the
 * BeanCopyUtils.deepCopy result for each of those two.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendCreateMoveTaskOnDataEvent extends BaseHolder {

    private final List<JobDetail> jobDetails;
    private final Locator locator;

    /**
     * Arguments come in the order details, strings, locator; none is checked for null.
     */
    public SendCreateMoveTaskOnDataEvent(List<JobDetail> jobDetails, List<String> strings, Locator locator) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
        List<String> stringsCopy = BeanCopyUtils.deepCopy(strings);
        this.locator = BeanCopyUtils.deepCopy(locator);
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public Locator getLocator() {
        return locator;
    }
}
