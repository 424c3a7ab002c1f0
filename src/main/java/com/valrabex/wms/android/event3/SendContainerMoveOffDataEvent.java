/*
 * Carries a LocInv list and extends BaseHolder; the final field holds BeanCopyUtils.deepCopy of
 * the argument, and getLocInvs returns it directly.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendContainerMoveOffDataEvent extends BaseHolder {

    private final List<LocInv> locInvs;

    public SendContainerMoveOffDataEvent(List<LocInv> locInvs) {
        this.locInvs = BeanCopyUtils.deepCopy(locInvs);
    }

    public List<LocInv> getLocInvs() {
        return locInvs;
    }
}
