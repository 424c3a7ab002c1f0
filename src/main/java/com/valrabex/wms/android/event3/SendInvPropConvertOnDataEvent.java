/*
 * Carries a JobDetail list, an Owner and a list of remark strings, extending BaseHolder; each
 * passes through its own BeanCopyUtils.deepCopy call and is stored in a final field.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendInvPropConvertOnDataEvent extends BaseHolder {
    private final List<JobDetail> jobDetails;
    private final Owner owner;
    private final List<String> remarks;

    /**
     * No argument is null-checked, and the remarks list is not matched in size or order against
     * the job details.
     */
    public SendInvPropConvertOnDataEvent(List<JobDetail> jobDetails, Owner owner, List<String> remarks) {
        this.jobDetails = BeanCopyUtils.deepCopy(jobDetails);
        this.owner = BeanCopyUtils.deepCopy(owner);
        this.remarks = BeanCopyUtils.deepCopy(remarks);
    }

    public List<String> getRemarks() {
        return remarks;
    }

    public List<JobDetail> getJobDetails() {
        return jobDetails;
    }

    public Owner getOwner() {
        return owner;
    }
}
