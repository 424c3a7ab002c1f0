/*
 * Pairs a StockInApply, kept by reference, with a checked flag. Both are final and set only in the
 * constructor, and the apply may be null.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInApply;

public class EditStockInApplyLocatorEvent {

    private final StockInApply apply;

    private final boolean checked;

    public EditStockInApplyLocatorEvent(StockInApply apply, boolean checked) {
        this.apply = apply;
        this.checked = checked;
    }

    public StockInApply getApply() {
        return this.apply;
    }

    public boolean isChecked() {
        return checked;
    }

}
