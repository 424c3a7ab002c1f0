/*
 * Lists the two ways a forbidden-receive range is measured, each with a fixed integer key.
 */
package com.valrabex.wms.android.model.storage;

/**
 * 禁收-校验范围方式
 */
public enum ProduceBatchForbiddenVerifyScopeType {

  VALUE(1), // 数值

  PERCENTAGE(2); // 百分比

  public final int key;

  private ProduceBatchForbiddenVerifyScopeType(int key) {
    this.key = key;
  }
}
