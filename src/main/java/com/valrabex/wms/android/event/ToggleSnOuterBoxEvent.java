/*
 * Carries one SnOuterBox by reference; it has the same shape as DeleteSnOuterBoxEvent and differs
 * only by type.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SnOuterBox;

public class ToggleSnOuterBoxEvent {

    private final SnOuterBox outerBox;

    public ToggleSnOuterBoxEvent(SnOuterBox outerBox) {
        this.outerBox = outerBox;
    }

    public SnOuterBox getOuterBox() {
        return outerBox;
    }
}
