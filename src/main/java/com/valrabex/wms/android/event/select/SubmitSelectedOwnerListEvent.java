/*
 * Holds the caller's List of Owner by reference; no copy is made, so later changes to that list
 * show through getOwners.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.Owner;

import java.util.List;

public class SubmitSelectedOwnerListEvent {

    private final List<Owner> owners;

    public SubmitSelectedOwnerListEvent(List<Owner> owners) {
        this.owners = owners;
    }

    public List<Owner> getOwners() {
        return owners;
    }
}
