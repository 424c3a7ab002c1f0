package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.model.inv.InvPropExtProp;

import java.util.List;

public class SubmitDetailInvPropExtPropEvent {

    private final List<InvPropExtProp> invPropExtProps;

    /**
     * Unlike SendInputInvPropExtPropDataEvent, keeps the caller's list reference rather than a deepCopy result.
     */
    public SubmitDetailInvPropExtPropEvent(List<InvPropExtProp> invPropExtProps) {
        this.invPropExtProps = invPropExtProps;
    }

    public List<InvPropExtProp> getInvPropExtProps() {
        return invPropExtProps;
    }
}
