/*
 * Lists three verification modes for moving stock on, with keys 0 to 2: submit immediately, verify
 * locator and submit automatically. The methods map between a key and its localized label through
 * a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 移位上架验证模式
 *
 */
public enum MoveOnVerifyMode {

  SUBMIT_IMMEDIATELY(0, R.string.move_on_verify_mode_submit_immediately), // 立即提交
  VERIFY_LOCATOR(1, R.string.move_on_verify_mode_verify_locator), // 校验库位
  SUBMIT_AUTO(2, R.string.move_on_verify_mode_submit_auto) // 自动提交

  ;

  public final int key;

  /**
   * This field is private, so the label text comes only from getValue or getValueByKey.
   */
  private final int resId;

  MoveOnVerifyMode(int key, int resId) {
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
    // Case-insensitive label match, where the first matching constant wins.
    for (MoveOnVerifyMode item : values()) {
      if (context.getString(item.resId).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // A null or unmatched label falls back to SUBMIT_IMMEDIATELY's key 0.
    return SUBMIT_IMMEDIATELY.key;
  }

  /**
   * 根据key获取枚举文案
   *
   * @param context
   * @param key 枚举key
   * @return
   */
  public static String getValueByKey(Context context, int key) {
    for (MoveOnVerifyMode item : values()) {
      if (item.key == key) {
        return context.getString(item.resId);
      }
    }
    // Any key other than 0, 1 or 2 yields null, so display code must handle a missing label.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
