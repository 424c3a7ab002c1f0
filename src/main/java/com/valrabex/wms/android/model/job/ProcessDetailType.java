/*
 * Codes a detail row as finished product (key 1) or component (key 2). There are no labels or
 * lookups.
 */
package com.valrabex.wms.android.model.job;

/**
 * 明细类型：1成品，2子件
 *
 */
public enum ProcessDetailType {

  PRODUCT(1), // 成品
  MATERIAL(2) // 子件

  ;

  public final int key;

  ProcessDetailType(int key) {
    this.key = key;
  }
}
