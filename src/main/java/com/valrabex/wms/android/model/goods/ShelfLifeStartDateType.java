/*
 * Maps the integer keys 0 and 1 for the shelf-life start-date type to localized labels and back.
 * Every lookup scans values() and returns null when its key, value or context is null, or when
 * nothing matches, rather than falling back to a default.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

/**
 * <p>保质起始日期类型</p>
 * <li>0 ：生产次日
 * <li>1 ：生产日当天
 */
public enum ShelfLifeStartDateType {
  
  PRODUCE_NEXT_DAY(0, 2131756371),
  PRODUCE_DAY(1, 2131756370);
  
  public static ShelfLifeStartDateType getByKey(Integer key) {
    if (key == null) {
      return null;
    }
    for (ShelfLifeStartDateType type : values()) {
      // The comparison unboxes key, and the null check above keeps this from throwing.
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
    for (ShelfLifeStartDateType type : values()) {
      // equalsIgnoreCase returns false for a null value, so a null value ends in the final return
      // null.
      if (type.getValue(context).equalsIgnoreCase(value)) {
        return type.key;
      }
    }
    return null;
  }
  
  public static String getValueByKey(Context context, Integer key) {
    if (context == null || key == null) {
      return null;
    }
    for (ShelfLifeStartDateType type : values()) {
      if (type.key == key) {
        return type.getValue(context);
      }
    }
    return null;
  }
  
  public final int key;
  
  private final int resId;
  
  ShelfLifeStartDateType(int key, int resId) {
    this.key = key;
    this.resId = resId;
  }
  
  public String getValue(Context context) {
    return context.getString(resId);
  }
}
