/*
 * Lists the two ways to filter pre-pack entries, by included SKU (key 0) or by locator tag (key
 * 1). The methods map between a key and its localized label through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 预包装-组包条目过滤方式
 *
 */
public enum PrePackageFilterType {

  INCLUDE_SKU(0, R.string.prepack_include_sku), // 包含SKU
  LOCATOR_TAG(1, R.string.prepack_locator_tag) // 库位标签

  ;

  public final int key;

  public final int resId;

  PrePackageFilterType(int key, int resId) {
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
    for (PrePackageFilterType item : values()) {
      // Resolves each label through getValue and compares it with value, ignoring case.
      if (item.getValue(context).equalsIgnoreCase(value)) {
        return item.key;
      }
    }
    // Returns -1 when nothing matches. No constant has that key, so callers must treat it as "no
    // filter type" rather than as a default.
    return -1;
  }

  /**
   * 根据key获取枚举文案
   *
   * @param context
   * @param key 枚举key
   * @return
   */
  public static String getValueByKey(Context context, int key) {
    for (PrePackageFilterType item : values()) {
      if (item.key == key) {
        return item.getValue(context);
      }
    }
    // A key other than 0 or 1 returns null.
    return null;
  }

  public String getValue(Context context) {
    return context.getString(resId);
  }
}
