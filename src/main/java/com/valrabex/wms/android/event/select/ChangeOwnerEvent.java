/*
 * Carries one Owner reference, fixed at construction without a null check and returned as given by
 * getOwner.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.Owner;

public class ChangeOwnerEvent {

    private final Owner owner;

    public ChangeOwnerEvent(Owner owner) {
        this.owner = owner;
    }

    public Owner getOwner() {
        return owner;
    }
}
