/*
 * Maps three wave variety kinds to the int keys 1, 2 and 3.
 */
package com.valrabex.wms.android.model.trade;

public enum WaveVarietyType {

  MULTI_SKU(1),
  SINGLE_SKU(2),
  PRE_WAVE(3);

  public final int key;

  WaveVarietyType(int key) {
    this.key = key;
  }
}
