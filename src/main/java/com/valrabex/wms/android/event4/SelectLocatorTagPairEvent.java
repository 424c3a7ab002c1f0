/*
 * Delivers one LocatorTagPair; the final field means getPair returns the constructor's argument,
 * null included, for the event's life.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.LocatorTagPair;

public class SelectLocatorTagPairEvent {
  private final LocatorTagPair pair;

  /**
   * Holds the caller's pair reference unchanged.
   */
  public SelectLocatorTagPairEvent(LocatorTagPair pair) {
    this.pair = pair;
  }

  public LocatorTagPair getPair() {
    return pair;
  }
}
