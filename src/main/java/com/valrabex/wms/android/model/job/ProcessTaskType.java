/*
 * Lists the process task types: UNLIMITED (-1), process order (0) and process task (1). The
 * methods map between a key and its localized label through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 加工单/加工任务-类型
 *
 */
public enum ProcessTaskType {

  UNLIMITED(-1, R.string.unlimited), // 无限制
  PROCESS_BILL(0, R.string.process_bill_load), // 加工单
  PROCESS_TASK(1, R.string.process_task_load) // 加工任务

  ;

  public final int key;

  private final int resId;

  ProcessTaskType(int key, int resId) {
    this.key = key;
    this.resId = resId;
  }

  /**
   * 根据文案获取枚举key
   *
   * @param context
   * @param value
   *          文案
   * @return
   */
  public static int getKeyByValue(Context context, String value) {
    // Resolves each label through getValue and matches it ignoring case.
    for (ProcessTaskType item : values()) {
      if (item.getValue(context).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // Unmatched or null labels return -1, the UNLIMITED key.
    return UNLIMITED.key;
  }

  /**
   * 根据key获取枚举文案
   *
   * @param context
   * @param key
   *          枚举key
   * @return
   */
  public static String getValueByKey(Context context, int key) {
    for (ProcessTaskType item : values()) {
      if (item.key == key) {
        return item.getValue(context);
      }
    }
    // Any key other than -1, 0 or 1 returns null.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
