/*
 * Print log types, each with a fixed integer key: batch 41, single 42.
 */
package com.valrabex.wms.android.model.print.ws;

/**
 * ☆ 类「PrintLogType」：打印日志类型
 */
public enum PrintLogType {

  TYPE_BATCH(41), TYPE_SINGLE(42);

  /**
   * 键值
   */
  public final int key;

  PrintLogType(int key) {
    this.key = key;
  }
}
