/*
 * Lists trade statuses, each pairing a numeric key with a string resource. It turns a key or a
 * constant into its localized label through an Android Context.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum TradeStatus {

  ALLOT(0, R.string.trade_status_allot),
  PRINT(1, R.string.trade_status_print),
  PICK(2, R.string.trade_status_pick),
  EXAMINE(3, R.string.trade_status_examine),
  /**
   * Key 31 breaks the run of small keys, so declaration order is not key order.
   */
  PACK(31, R.string.trade_status_pack),
  WEIGHT(4, R.string.trade_status_weight),
  SEND(5, R.string.trade_status_send),
  PACKAGE(6, R.string.trade_status_package),
  FINISHED(7, R.string.trade_status_finished),
  CLOSED(8, R.string.trade_status_closed),
  BULK_SEND(11, R.string.trade_status_bulk_send),
  LACK(12, R.string.trade_status_lack),
  REJECT(13, R.string.trade_status_reject),
  LOCKING(15, R.string.trade_status_locking);

  private final int resId;

  public final int key;

  TradeStatus(int key, int resId) {
    this.key = key;
    this.resId = resId;
  }

  /**
   * Scans the constants in declaration order and returns the text of the first one whose key
   * matches. An unknown key, such as 9, yields null, so callers must check the result.
   */
  public static String getValueByKey(Context context, int key) {
    for (TradeStatus tradeStatus : TradeStatus.values()) {
      if (tradeStatus.key == key) {
        return context.getString(tradeStatus.resId);
      }
    }
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
