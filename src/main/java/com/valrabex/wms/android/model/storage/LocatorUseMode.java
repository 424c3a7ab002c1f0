/*
 * Maps each locator use mode between an integer key and a localized label from string resources.
 * Both lookups scan values() in declaration order and return the first match, or null when nothing
 * matches.
 */
package com.valrabex.wms.android.model.storage;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum LocatorUseMode {
  /**
   * Keys do not follow declaration order (PRE_ALLOT is 6, TEMP is 3), and ALL uses -1.
   */
  ALL(-1, R.string.store_locator_search_mode_all),

  CHOOSE(1, R.string.store_choose),

  STORAGE(2, R.string.store_locator_search_mode_storage),

  PRE_ALLOT(6, R.string.store_locator_search_mode_pre_allot),

  TEMP(3, R.string.store_locator_search_mode_temp),

  TRANSITION(4, R.string.store_locator_search_mode_transition),

  WORKING(5, R.string.store_locator_search_mode_working),

  BOX_CHOOSE(7, R.string.store_box_choose),

  DEFECTIVE(8, R.string.store_locator_defective);

  public final int key;

  public final int resId;

  LocatorUseMode(int key, int resId) {
    this.key = key;
    this.resId = resId;
  }

  public static Integer getKeyByValue(Context context, String value) {
    for (LocatorUseMode locatorUseMode : LocatorUseMode.values()) {
      // Compares the resolved label case-insensitively, so a null value never matches and the
      // method returns null.
      if (context.getString(locatorUseMode.resId).equalsIgnoreCase(value))
        return locatorUseMode.key;
    }
    return null;
  }

  public static String getValueByKey(Context context, Integer key) {
    // The Integer key is unboxed for ==, so it must not be null. For example, key 6 returns the
    // PRE_ALLOT label.
    for (LocatorUseMode locatorUseMode : LocatorUseMode.values())
      if (locatorUseMode.key == key)
        return context.getString(locatorUseMode.resId);
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
