/*
 * Maps the shelf-life unit keys 0 and 1 to localized labels and back. Every lookup scans values()
 * and returns null when its key, value or context is null, or when nothing matches.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

/**
 * <p>保质期单位</p>
 * <li>0 ：天
 * <li>1 ：月
 */
public enum ShelfLifeUnitType {
  
  DAY(0, 2131756373),
  MONTH(1, 2131756374);
  
  public static ShelfLifeUnitType getByKey(Integer key) {
    if (key == null) {
      return null;
    }
    for (ShelfLifeUnitType type : values()) {
      // The comparison unboxes key, and the earlier null check keeps this from throwing.
      if (type.key == key) {
        return type;
      }
    }
    return null;
  }
  
  public static Integer getKeyByValue(Context context, String value) {
    if (context == null) {
      return null;
    }
    for (ShelfLifeUnitType type : values()) {
      // A null value never matches, so it returns null.
      if (type.getValue(context).equalsIgnoreCase(value)) {
        return type.key;
      }
    }
    return null;
  }
  
  public static String getValueByKey(Context context, Integer key) {
    // For example, key 2 passes this check, matches neither constant and returns null.
    if (context == null || key == null) {
      return null;
    }
    for (ShelfLifeUnitType type : values()) {
      if (type.key == key) {
        return type.getValue(context);
      }
    }
    return null;
  }
  
  public final int key;
  
  private final int resId;
  
  ShelfLifeUnitType(int key, int resId) {
    this.key = key;
    this.resId = resId;
  }
  
  public String getValue(Context context) {
    return context.getString(resId);
  }
}
