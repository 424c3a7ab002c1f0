package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.Owner;

/**
 * Keeps the Owner by reference with no null check; only the type name differs from ChangeOwnerEvent and
 * SubmitSelectedOwnerEvent.
 */
public class OwnerWrapper {

    private final Owner owner;

    public OwnerWrapper(Owner owner) {
        this.owner = owner;
    }

    public Owner getOwner() {
        return owner;
    }

}
