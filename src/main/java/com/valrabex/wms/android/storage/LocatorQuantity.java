/*
 * Holds an immutable pair of a storage locator and an integer quantity, set in the constructor and
 * read back through getters.
 */
package com.valrabex.wms.android.storage;

import com.valrabex.wms.android.model.storage.Locator;

public class LocatorQuantity {

  private final Locator locator;
  private final int quantity;

  public LocatorQuantity(Locator locator, int quantity) {
    this.locator = locator;
    this.quantity = quantity;
  }

  public Locator getLocator() {
    return locator;
  }

  public int getQuantity() {
    return quantity;
  }
}
