/*
 * Carries one InvPropExtProp by reference, so whoever calls getInvPropExtProp works on the very
 * object passed in.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.model.inv.InvPropExtProp;

public class EditInvPropExtPropValueEvent {

    private final InvPropExtProp invPropExtProp;

    public EditInvPropExtPropValueEvent(InvPropExtProp invPropExtProp) {
        this.invPropExtProp = invPropExtProp;
    }

    public InvPropExtProp getInvPropExtProp() {
        return invPropExtProp;
    }
}
