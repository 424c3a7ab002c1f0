/*
 * Bundles two String lists with a LocInv list and extends BaseHolder; the constructor stores
 * BeanCopyUtils.deepCopy of each of the three arguments in final fields.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendGuideMoveOffDataEvent extends BaseHolder {

    private final List<String> firstStrings;
    private final List<String> secondStrings;
    private final List<LocInv> locInvs;

    /**
     * Position decides which String list getFirstStrings and getSecondStrings return; no null or
     * size checks are made.
     */
    public SendGuideMoveOffDataEvent(List<String> firstStrings, List<String> secondStrings, List<LocInv> locInvs) {
        this.firstStrings = BeanCopyUtils.deepCopy(firstStrings);
        this.secondStrings = BeanCopyUtils.deepCopy(secondStrings);
        this.locInvs = BeanCopyUtils.deepCopy(locInvs);
    }

    public List<String> getSecondStrings() {
        return secondStrings;
    }

    public List<String> getFirstStrings() {
        return firstStrings;
    }

    public List<LocInv> getLocInvs() {
        return locInvs;
    }
}
