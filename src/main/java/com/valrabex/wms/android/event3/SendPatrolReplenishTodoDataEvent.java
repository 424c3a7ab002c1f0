/*
 * Extends BaseHolder and declares getters for a LocInv and a Locator, but it has no fields and no
 * constructor of its own.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.storage.Locator;

public class SendPatrolReplenishTodoDataEvent extends BaseHolder {

    // Always throws NullPointerException.
    public LocInv getLocInv() {
        throw null;
    }

    // Always throws NullPointerException.
    public Locator getLocator() {
        throw null;
    }
}
