/*
 * Lists two target-locator modes for moving stock on, single (key 0) and multi (key 1), and maps
 * between a key and its localized label through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 移位上架目标库位模式
 *
 */
public enum MoveOnTargetMode {

  SINGLE(0, R.string.move_on_target_mode_single), // 单一目标
  MULTI(1, R.string.move_on_target_mode_multi) // 多重目标

  ;

  public final int key;

  /**
   * This field is private, so the label is available only through getValue and getValueByKey.
   */
  private final int resId;

  MoveOnTargetMode(int key, int resId) {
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
    // Matches labels ignoring case and returns the first hit.
    for (MoveOnTargetMode item : values()) {
      if (context.getString(item.resId).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // The fallback is MULTI's key 1, so a null or unknown label selects multiple targets.
    return MULTI.key;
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
    for (MoveOnTargetMode item : values()) {
      if (item.key == key) {
        return context.getString(item.resId);
      }
    }
    // An unknown key, for example 2, returns null.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
