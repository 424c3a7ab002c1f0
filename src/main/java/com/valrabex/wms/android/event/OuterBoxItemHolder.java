package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.SnOuterBox;

/**
 * Stores the caller's SnOuterBox reference unchanged; null is accepted.
 */
public class OuterBoxItemHolder {

    private final SnOuterBox outerBox;

    public OuterBoxItemHolder(SnOuterBox outerBox) {
        this.outerBox = outerBox;
    }

    public SnOuterBox getOuterBox() {
        return outerBox;
    }
}
