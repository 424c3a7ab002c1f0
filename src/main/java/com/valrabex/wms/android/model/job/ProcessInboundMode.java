/*
 * Lists the two process inbound modes, partial (key 1) and whole-order (key 2), and maps between a
 * key and its localized label through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 加工入库方式
 *
 */
public enum ProcessInboundMode {

  PARTLY_INBOUND(1, R.string.process_inbound_mode_partly), // 部分入库
  TOTAL_INBOUND(2, R.string.process_inbound_mode_total) // 整单入库

  ;

  public final int key;

  /**
   * This field is private, so labels come only through getValue, which the two static lookups also
   * use.
   */
  private final int resId;

  ProcessInboundMode(int key, int resId) {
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
    for (ProcessInboundMode item : values()) {
      if (item.getValue(context).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // A null or unknown label falls back to PARTLY_INBOUND's key 1.
    return PARTLY_INBOUND.key;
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
    for (ProcessInboundMode item : values()) {
      if (item.key == key) {
        return item.getValue(context);
      }
    }
    // The keys start at 1, so key 0 or any other unlisted key yields null.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
