/*
 * Lists three move-off modes with keys 0 to 2 and maps between a key and its localized label
 * through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 移位下架模式
 *
 */
public enum MoveOffMode {

  SINGLE_NUM(0, R.string.move_off_mode_single), // 单量
  TOTAL_NUM(1, R.string.move_off_mode_total), // 总量
  AUTO_TOTAL_NUM(2, R.string.move_off_mode_auto_total) // 自动总量

  ;

  public final int key;

  /**
   * This field is private, so callers reach the label only through getValue or getValueByKey.
   */
  private final int resId;

  MoveOffMode(int key, int resId) {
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
    // Matching ignores case, and the first constant whose label equals value wins.
    for (MoveOffMode item : values()) {
      if (context.getString(item.resId).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // A null or unmatched label falls back to TOTAL_NUM's key 1, not to the first constant's key
    // 0.
    return TOTAL_NUM.key;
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
    for (MoveOffMode item : values()) {
      if (item.key == key) {
        return context.getString(item.resId);
      }
    }
    // Returns null for any key outside 0 to 2.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
