package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.LocatorTagPair;

public class LocatorTagPairBox {
  private final LocatorTagPair pair;

  /**
   * Holds the caller's pair reference unchanged.
   */
  public LocatorTagPairBox(LocatorTagPair pair) {
    this.pair = pair;
  }

  public LocatorTagPair getPair() {
    return pair;
  }
}
