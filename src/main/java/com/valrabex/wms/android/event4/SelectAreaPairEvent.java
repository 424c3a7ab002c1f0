/*
 * Carries one AreaPair, stored without copying and returned by getPair.
 */
package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.AreaPair;

public class SelectAreaPairEvent {
  private final AreaPair pair;

  public SelectAreaPairEvent(AreaPair pair) {
    this.pair = pair;
  }

  public AreaPair getPair() {
    return pair;
  }
}
