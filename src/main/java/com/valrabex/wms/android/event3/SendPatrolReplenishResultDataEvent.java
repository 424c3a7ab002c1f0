/*
 * Event extending BaseHolder that pairs a LocInv with a Job. Each argument goes through its own
 * BeanCopyUtils.deepCopy call in the constructor, and each getter returns its stored result
 * independently of the other.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SendPatrolReplenishResultDataEvent extends BaseHolder {

    private final LocInv locInv;
    private final Job job;

    public SendPatrolReplenishResultDataEvent(LocInv locInv, Job job) {
        this.locInv = BeanCopyUtils.deepCopy(locInv);
        this.job = BeanCopyUtils.deepCopy(job);
    }

    public Job getJob() {
        return job;
    }

    public LocInv getLocInv() {
        return locInv;
    }
}
