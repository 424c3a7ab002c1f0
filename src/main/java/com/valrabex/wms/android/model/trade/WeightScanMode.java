/*
 * Names three weighing scan modes and exposes each one's int key, 0 to 2.
 */
package com.valrabex.wms.android.model.trade;

public enum WeightScanMode {

  MODE_TRADE(0),
  MODE_WEIGHT(1),
  MODE_CONSUMABLE(2);

  public final int key;

  WeightScanMode(int key) {
    this.key = key;
  }
}
