/*
 * Holds one ratio row that links a SKU id to a bill id, with the ratio kept as text.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 预包装-组包任务：配比
 *
 */
public class PrePackTaskRatio extends BaseModel {

  private static final long serialVersionUID = -3915428342865585634L;

  private String billId;

  private String ratio;

  private String skuId;

  public String getBillId() {
    return billId;
  }

  public String getRatio() {
    // A missing ratio reads as the string "0", so code that parses it as a number never receives
    // null.
    return ratio == null ? String.valueOf(0) : ratio;
  }

  public String getSkuId() {
    return skuId;
  }

  public void setBillId(String billId) {
    this.billId = billId;
  }

  public void setRatio(String ratio) {
    this.ratio = ratio;
  }

  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }

}
