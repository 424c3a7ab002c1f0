/*
 * Carries one Locator, kept as the caller's reference and returned by getLocator.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.Locator;

public class ChangeLocatorEvent {
  private final Locator locator;

  public ChangeLocatorEvent(Locator locator) {
    this.locator = locator;
  }

  public Locator getLocator() {
    return locator;
  }
}
