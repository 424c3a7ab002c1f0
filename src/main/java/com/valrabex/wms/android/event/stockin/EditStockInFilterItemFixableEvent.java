/*
 * Carries one FilterItem by reference, set in the constructor and never reassigned, since the
 * field is final.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.FilterItem;

public class EditStockInFilterItemFixableEvent {
  private final FilterItem filterItem;

  public EditStockInFilterItemFixableEvent(FilterItem filterItem) {
    this.filterItem = filterItem;
  }

  public FilterItem getFilterItem() {
    return filterItem;
  }
}
