/*
 * Lists three scan modes for moving stock on (locator, SKU, target locator), with keys 0 to 2, and
 * maps between a key and its localized label through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 移位上架扫描模式
 *
 */
public enum MoveOnScanMode {

  LOCATOR(0, R.string.move_on_scan_locator), // 扫描库位
  SKU(1, R.string.move_on_scan_sku), // 扫描商品
  TARGET_LOCATOR(2, R.string.move_on_scan_target_locator) // 扫描移入库位

  ;

  public final int key;

  public final int resId;

  MoveOnScanMode(int key, int resId) {
    this.key = key;
    this.resId = resId;
  }

  /**
   * 根据文案获取枚举key
   *
   * @param context
   * @param value 文案
   * @return
   */
  public static int getKeyByValue(Context context, String value) {
    // Compares each constant's label with value, ignoring case. The first match is returned.
    for (MoveOnScanMode item : values()) {
      if (context.getString(item.resId).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // A null or unknown label falls back to LOCATOR's key 0.
    return LOCATOR.key;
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
    for (MoveOnScanMode item : values()) {
      if (key == item.key) {
        return context.getString(item.resId);
      }
    }
    // A key outside 0 to 2 gives null rather than a default label.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
