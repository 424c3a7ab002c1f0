/*
 * Carries a JobDetail list, a String list and a Locator and extends BaseHolder; each of the three
 * goes through its own BeanCopyUtils.deepCopy call in the constructor.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendGuideMoveOnDataEvent extends BaseHolder {

    private final List<JobDetail> jobDetails;
    private final List<String> strings;
    private final Locator locator;

    /**
     * None of the arguments is checked for null, and nothing ties the strings or the locator to
     * particular job details.
     */
    public SendGuideMoveOnDataEvent(List<JobDetail> jobDetails, List<String> strings, Locator locator) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
        this.strings = BeanCopyUtils.deepCopy(strings);
        this.locator = BeanCopyUtils.deepCopy(locator);
    }

    public List<String> getStrings() {
        return strings;
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public Locator getLocator() {
        return locator;
    }
}
