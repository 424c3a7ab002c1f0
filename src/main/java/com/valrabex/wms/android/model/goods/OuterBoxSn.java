/*
 * Carries a serial code together with box, package and SKU identifiers, using plain getters and
 * setters with no validation, so any field may be null.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 外部箱SN
 */
public class OuterBoxSn extends BaseModel {
  
  private String boxCode;
  
  private String packageCode;
  
  private String serialCode;
  
  private String skuId;
  
  public String getBoxCode() {
    return boxCode;
  }
  
  public String getPackageCode() {
    return packageCode;
  }
  
  public String getSerialCode() {
    return serialCode;
  }
  
  public String getSkuId() {
    return skuId;
  }
  
  public void setBoxCode(String boxCode) {
    this.boxCode = boxCode;
  }
  
  public void setPackageCode(String packageCode) {
    this.packageCode = packageCode;
  }
  
  public void setSerialCode(String serialCode) {
    this.serialCode = serialCode;
  }
  
  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }
  
}
