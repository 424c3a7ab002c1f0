/*
 * Maps the stored integer weight-unit keys 0, 1 and 2 to localized full and short display names,
 * read from string resources through a Context, and maps those names back to keys. Every lookup is
 * a linear scan over values(). An unknown key or name falls back to KILOGRAM instead of returning
 * null.
 */
package com.valrabex.wms.android.model.goods;

import android.content.Context;

/**
 * 商品重量单位
 * <ol>
 * <li>0：千克KG</li>
 * <li>1：克g</li>
 * <li>2：毫克</li>
 * </ol>
 *
 */
public enum GoodsWeightUnit {

  /**
   * Arguments are the key, then the full-name resource id, then the short-name resource id, in the
   * constructor's parameter order.
   */
  KILOGRAM(0, 2131756542, 2131756543),
  GRAM(1, 2131756540, 2131756541),
  MILLIGRAM(2, 2131756544, 2131756545);
  
  private final int fullNameResId;
  public final int key;
  private final int shortNameResId;
  
  private GoodsWeightUnit(int key, int fullNameResId, int shortNameResId) {
    this.key = key;
    this.shortNameResId = shortNameResId;
    this.fullNameResId = fullNameResId;
  }
  
  /**
   * For example, key 5 matches no constant, so this returns KILOGRAM's full name.
   */
  public static String getFullNameByKey(Context context, int key) {
    for (GoodsWeightUnit u : GoodsWeightUnit.values())
      if (u.key == key) return u.getFullName(context);
    return GoodsWeightUnit.KILOGRAM.getFullName(context);
  }
  
  public static Integer getKeyByFullName(Context context, String fullName) {
    for (GoodsWeightUnit u : GoodsWeightUnit.values())
      if (u.getFullName(context).equalsIgnoreCase(fullName)) return u.key;
    return GoodsWeightUnit.KILOGRAM.key;
  }
  
  public static Integer getKeyByShortName(Context context, String shortName) {
    for (GoodsWeightUnit u : GoodsWeightUnit.values())
      if (u.getShortName(context).equalsIgnoreCase(shortName)) return u.key;
    return GoodsWeightUnit.KILOGRAM.key;
  }
  
  public static String getShortNameByKey(Context context, int key) {
    for (GoodsWeightUnit u : GoodsWeightUnit.values())
      if (u.key == key) return u.getShortName(context);
    return GoodsWeightUnit.KILOGRAM.getShortName(context);
  }
  
  public String getFullName(Context context) {
    return context.getString(fullNameResId);
  }
  
  public String getShortName(Context context) {
    return context.getString(shortNameResId);
  }
  
}
