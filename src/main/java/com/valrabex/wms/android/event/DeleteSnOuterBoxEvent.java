/*
 * Carries one SnOuterBox by reference; the final field cannot be reassigned after construction.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SnOuterBox;

public class DeleteSnOuterBoxEvent {

    private final SnOuterBox outerBox;

    public DeleteSnOuterBoxEvent(SnOuterBox outerBox) {
        this.outerBox = outerBox;
    }

    public SnOuterBox getOuterBox() {
        return outerBox;
    }
}
