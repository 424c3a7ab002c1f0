/*
 * Holds a wave's summary: its id and number, area, delivery name, the SKU and trade counts, and an
 * OutProcessViewRange. It is a plain bean that derives nothing. Counts default to 0 and object
 * fields to null until they are set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

public class Wave extends BaseModel {

  private static final long serialVersionUID = 1032502889424107547L;

  private String area;

  private String deliveryName;

  private OutProcessViewRange range;

  /**
   * Both int counts start at 0, so an unset count cannot be told apart from a real zero.
   */
  private int skuNum;

  private int tradeNum;

  private String waveId;

  private String waveNo;

  public String getArea() {
    return area;
  }

  public String getDeliveryName() {
    return deliveryName;
  }

  public OutProcessViewRange getRange() {
    return range;
  }

  public int getSkuNum() {
    return skuNum;
  }

  public int getTradeNum() {
    return tradeNum;
  }

  public String getWaveId() {
    return waveId;
  }

  public String getWaveNo() {
    return waveNo;
  }

  public void setArea(String area) {
    this.area = area;
  }

  public void setDeliveryName(String deliveryName) {
    this.deliveryName = deliveryName;
  }

  public void setRange(OutProcessViewRange range) {
    this.range = range;
  }

  public void setSkuNum(int skuNum) {
    this.skuNum = skuNum;
  }

  public void setTradeNum(int tradeNum) {
    this.tradeNum = tradeNum;
  }

  public void setWaveId(String waveId) {
    this.waveId = waveId;
  }

  public void setWaveNo(String waveNo) {
    this.waveNo = waveNo;
  }
}
