/*
 * Carries code, name, value and remark strings plus a list of GoodsIndustryExtProp entries. Every
 * field is assigned straight from the constructor, so the list stays the caller's own object.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;

import java.util.List;

public class SubmitProduceBatchEvent {
  private final String code;
  private final String name;
  private final String value;
  private final String remark;
  private final List<GoodsIndustryExtProp> extProps;

  /**
   * Argument order is code, name, value, remark. All four are Strings, so swapping two of them
   * still compiles.
   */
  public SubmitProduceBatchEvent(String code, String name, String value, String remark, List<GoodsIndustryExtProp> extProps) {
    this.code = code;
    this.name = name;
    this.value = value;
    this.remark = remark;
    this.extProps = extProps;
  }

  public String getName() {
    return name;
  }

  public List<GoodsIndustryExtProp> getExtProps() {
    return extProps;
  }

  public String getValue() {
    return value;
  }

  public String getRemark() {
    return remark;
  }

  public String getCode() {
    return code;
  }
}
