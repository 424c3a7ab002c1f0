/*
 * Extends BaseHolder and holds a list of Owner values obtained from BeanCopyUtils.deepCopy of the
 * constructor's list.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendMultiOwnerSelectorDataEvent extends BaseHolder {

    private final List<Owner> owners;

    public SendMultiOwnerSelectorDataEvent(List<Owner> owners) {
        this.owners = BeanCopyUtils.deepCopy(owners);
    }

    /**
     * Returns the stored list reference, not a new copy per call.
     */
    public List<Owner> getOwners() {
        return owners;
    }

}
