/*
 * Codes a process order or task as normal (key 0) or intercepted (key 1).
 */
package com.valrabex.wms.android.model.job;

/**
 * 加工单/加工任务-异常类型
 *
 */
public enum ProcessExceptionType {

  NORMAL(0), // 正常
  INTERCEPT(1) // 拦截

  ;

  public final int key;

  ProcessExceptionType(int key) {
    this.key = key;
  }
}
