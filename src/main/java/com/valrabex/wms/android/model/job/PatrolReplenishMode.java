/*
 * Lists the two patrol replenishment modes, by SKU (key 0) and by box (key 1), and maps between a
 * key and its localized label through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 库存相关-巡补货：补货模式
 *
 */
public enum PatrolReplenishMode {

  SKU(0, R.string.patrol_replenish_by_sku), // 按SKU补货
  BOX(1, R.string.patrol_replenish_by_box) // 按箱补货

  ;

  public final int key;

  public final int resId;

  PatrolReplenishMode(int key, int resId) {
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
    // Compares the localized labels with value, ignoring case, and returns the first match.
    for (PatrolReplenishMode item : values()) {
      if (context.getString(item.resId).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // A null or unknown label defaults to SKU's key 0.
    return SKU.key;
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
    for (PatrolReplenishMode item : values()) {
      if (item.key == key) {
        return context.getString(item.resId);
      }
    }
    // Returns null for any key other than 0 or 1.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }

}
