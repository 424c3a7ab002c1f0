/*
 * Lists the process order and task states, each with a key and a label: UNLIMITED (-1) and three
 * real states, 0 to 2. The methods convert between a key and the localized label through a
 * Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 加工单/加工任务-单据状态
 *
 */
public enum ProcessTaskStatus {

  /**
   * UNLIMITED's key -1 stands for "no status restriction" and is also the fallback of
   * getKeyByValue.
   */
  UNLIMITED(-1, R.string.unlimited), // 无限制
  TO_PICK(0, R.string.process_task_status_to_pick), // 待拣货
  TO_PROCESS(1, R.string.process_task_status_to_process), // 待加工
  FINISHED(2, R.string.finished) // 已完成

  ;

  public final int key;

  private final int resId;

  ProcessTaskStatus(int key, int resId) {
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
    // Compares each constant's label with value, ignoring case. The first match wins.
    for (ProcessTaskStatus item : values()) {
      if (item.getValue(context).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // A null or unknown label yields -1, the UNLIMITED key.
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
    for (ProcessTaskStatus item : values()) {
      if (item.key == key) {
        return item.getValue(context);
      }
    }
    // An unlisted key, for example 3, gives null.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
