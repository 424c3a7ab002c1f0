/*
 * Carries a single Owner reference, stored without copying or null checks and returned as is.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.Owner;

public class SubmitSelectedOwnerEvent {

    private final Owner owner;

    public SubmitSelectedOwnerEvent(Owner owner) {
        this.owner = owner;
    }

    public Owner getOwner() {
        return owner;
    }
}
