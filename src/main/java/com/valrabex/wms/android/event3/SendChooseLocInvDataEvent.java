/*
 * Sends a LocInv list together with a ChooseLocInvActivity.InvFilter callback, extending
 * BaseHolder.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.module.biz.job.ChooseLocInvActivity;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendChooseLocInvDataEvent extends BaseHolder {
    private final List<LocInv> locInvs;
    private final ChooseLocInvActivity.InvFilter callback;

    public SendChooseLocInvDataEvent(List<LocInv> locInvs, ChooseLocInvActivity.InvFilter callback) {
        // Only the list passes through BeanCopyUtils.deepCopy; the callback is stored by
        // reference, so getCallback returns the caller's own InvFilter.
        this.locInvs = BeanCopyUtils.deepCopy(locInvs);
        this.callback = callback;
    }

    public List<LocInv> getLocInvs() {
        return locInvs;
    }

    public ChooseLocInvActivity.InvFilter getCallback() {
        return callback;
    }
}
