/*
 * Pairs one LocInv with a list of BoxRuleCase and extends BaseHolder; the constructor stores the
 * BeanCopyUtils.deepCopy result of each argument instead of the arguments themselves.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.BoxRuleCase;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendBoxRuleDataEvent extends BaseHolder {
    private final LocInv locInv;
    private final List<BoxRuleCase> boxRuleCases;

    public SendBoxRuleDataEvent(LocInv locInv, List<BoxRuleCase> boxRuleCases) {
        // The LocInv and the list go through separate deepCopy calls.
        this.locInv = BeanCopyUtils.deepCopy(locInv);
        this.boxRuleCases = BeanCopyUtils.deepCopy(boxRuleCases);
    }

    public List<BoxRuleCase> getBoxRuleCases() {
        return boxRuleCases;
    }

    public LocInv getLocInv() {
        return locInv;
    }
}
