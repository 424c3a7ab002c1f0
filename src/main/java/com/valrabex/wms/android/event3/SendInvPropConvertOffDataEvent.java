/*
 * Bundles a Locator, an Owner, a String-keyed map of JobDetail and a LocInv list, extending
 * BaseHolder; the constructor passes each of the four through its own BeanCopyUtils.deepCopy call
 * and keeps the results in final fields.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

public class SendInvPropConvertOffDataEvent extends BaseHolder {
    private final Locator locator;
    private final Owner owner;
    private final Map<String, JobDetail> jobDetailMap;
    private final List<LocInv> locInvs;

    /**
     * No argument is null-checked, and nothing here checks that the map's JobDetail entries relate
     * to the LocInv list or the locator.
     */
    public SendInvPropConvertOffDataEvent(Locator locator, Owner owner, Map<String, JobDetail> jobDetailMap, List<LocInv> locInvs) {
        this.locator = BeanCopyUtils.deepCopy(locator);
        this.owner = BeanCopyUtils.deepCopy(owner);
        this.jobDetailMap = BeanCopyUtils.deepCopy(jobDetailMap);
        this.locInvs = BeanCopyUtils.deepCopy(locInvs);
    }

    public Map<String, JobDetail> getJobDetailMap() {
        return jobDetailMap;
    }

    public List<LocInv> getLocInvs() {
        return locInvs;
    }

    public Locator getLocator() {
        return locator;
    }

    public Owner getOwner() {
        return owner;
    }
}
