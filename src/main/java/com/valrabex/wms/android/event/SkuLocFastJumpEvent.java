/*
 * Carries one LocInv, run through BeanCopyUtils.deepCopy in the constructor; unlike the list
 * holders beside it, it does not extend BaseHolder.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SkuLocFastJumpEvent {

    private final LocInv locInv;

    public SkuLocFastJumpEvent(LocInv locInv) {
        // Keeps BeanCopyUtils.deepCopy's result rather than the caller's LocInv.
        this.locInv = BeanCopyUtils.deepCopy(locInv);
    }

    public LocInv getLocInv() {
        return locInv;
    }
}
