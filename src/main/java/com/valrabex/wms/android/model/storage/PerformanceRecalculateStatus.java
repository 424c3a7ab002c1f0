/*
 * Maps performance recalculation stages between integer keys and localized labels, scanning
 * values() in declaration order.
 */
package com.valrabex.wms.android.model.storage;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum PerformanceRecalculateStatus {
  PICK(2, R.string.performance_statics_pick),

  EXAMINE(3, R.string.performance_statics_examine),

  PACK(31, R.string.performance_statics_package),

  WEIGHT(4, R.string.performance_statics_weight);

  public final int key;

  public final int resId;

  PerformanceRecalculateStatus(int key, int resId) {
    this.key = key;
    this.resId = resId;
  }

  public static int getKeyByValue(Context context, String value) {
    for (PerformanceRecalculateStatus locatorUseMode : values()) {
      if (locatorUseMode.getValue(context).equalsIgnoreCase(value))
        return locatorUseMode.key;
    }
    // Unlike getValueByKey, an unmatched or null value falls back to PICK's key 2 instead of null,
    // so a caller cannot tell a miss from a real PICK.
    return PICK.key;
  }

  public static String getValueByKey(Context context, int key) {
    for (PerformanceRecalculateStatus locatorUseMode : values())
      if (locatorUseMode.key == key)
        return locatorUseMode.getValue(context);
    // An unknown key such as 5 returns null.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
