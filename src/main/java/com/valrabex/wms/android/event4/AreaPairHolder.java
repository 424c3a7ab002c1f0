package com.valrabex.wms.android.event4;

import com.valrabex.wms.android.model.storage.AreaPair;

public class AreaPairHolder {
  private final AreaPair pair;

  /**
   * Stores the pair as given, without copying it.
   */
  public AreaPairHolder(AreaPair pair) {
    this.pair = pair;
  }

  public AreaPair getPair() {
    return pair;
  }
}
