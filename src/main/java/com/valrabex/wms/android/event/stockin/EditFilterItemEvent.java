/*
 * Carries one FilterItem by reference; it has the same shape as EditStockInFilterItemFixableEvent
 * and differs by type.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.FilterItem;

public class EditFilterItemEvent {

    private final FilterItem item;

    public EditFilterItemEvent(FilterItem item) {
        this.item = item;
    }

    public FilterItem getItem() {
        return this.item;
    }

}
