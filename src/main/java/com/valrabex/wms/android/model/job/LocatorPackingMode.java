/*
 * Defines the two packing strategies, single and batch. Each one pairs a numeric key (0 or 1) with
 * a string resource id, and the methods convert between key, constant and label. Labels are
 * resolved through the given Context on every call, so the result follows the current locale.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 装箱策略
 *
 */
public enum LocatorPackingMode {

  SINGLE(0, R.string.locator_packing_mode_single), // 单个装箱
  BATCH(1, R.string.locator_packing_mode_batch) // 批量装箱

  ;

  public final int key;

  public final int resId;

  LocatorPackingMode(int key, int resId) {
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
    // Compares each constant's localized label with value, ignoring case. The first match wins.
    for (LocatorPackingMode item : values()) {
      if (context.getString(item.resId).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // A null or unmatched label falls back to SINGLE's key 0 instead of failing.
    return SINGLE.key;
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
    for (LocatorPackingMode item : values()) {
      if (item.key == key) {
        return context.getString(item.resId);
      }
    }
    // An unknown key, for example 5, yields null, so callers must check the result before showing
    // it.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
