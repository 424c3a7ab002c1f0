/*
 * Lists the two forbidden-receive verification modes, each carrying a fixed integer in its key
 * field.
 */
package com.valrabex.wms.android.model.storage;

/**
 * 禁收-校验方式
 */
public enum ProduceBatchForbiddenVerifyMode {

  FORCE_FORBID(1), // 强制禁止

  ONLY_REMIND(2); // 仅提醒

  public final int key;

  private ProduceBatchForbiddenVerifyMode(int key) {
    this.key = key;
  }
}
