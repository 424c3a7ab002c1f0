/*
 * Extends BaseHolder and keeps a list of InvPropExtProp obtained from BeanCopyUtils.deepCopy of
 * the constructor argument.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.InvPropExtProp;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendInputInvPropExtPropDataEvent extends BaseHolder {

    private final List<InvPropExtProp> invPropExtProps;

    public SendInputInvPropExtPropDataEvent(List<InvPropExtProp> invPropExtProps) {
        this.invPropExtProps = BeanCopyUtils.deepCopy(invPropExtProps);
    }

    /**
     * Returns the stored list itself; callers that edit it change the list held by this event.
     */
    public List<InvPropExtProp> getInvPropExtProps() {
        return invPropExtProps;
    }

}
