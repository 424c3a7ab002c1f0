/*
 * Lists the process types: UNLIMITED (-1), assemble (1) and disassemble (2). The methods map
 * between a key and its localized label through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 加工类型
 *
 */
public enum ProcessType {

  UNLIMITED(-1, R.string.unlimited), // 无限制
  ASSEMBLE(1, R.string.process_type_assemble), // 组装
  DISASSEMBLE(2, R.string.process_type_disassemble) // 拆卸

  ;

  public final int key;

  private final int resId;

  ProcessType(int key, int resId) {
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
    // Compares labels ignoring case and returns the first matching key.
    for (ProcessType item : values()) {
      if (item.getValue(context).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // A null or unknown label falls back to UNLIMITED's key -1.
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
    for (ProcessType item : values()) {
      if (item.key == key) {
        return item.getValue(context);
      }
    }
    // No constant uses key 0, so 0, like any other unlisted key, yields null.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
