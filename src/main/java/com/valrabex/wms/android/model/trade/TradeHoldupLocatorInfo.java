/*
 * Pairs a pick locator with a temporary locator for one trade, along with the quantity, pick size,
 * a unique id and a finished flag. Every value is a plain field set by callers. The only derived
 * value is the route priority, which reads as 100000 when none was set. Entries without a priority
 * therefore compare as ints and sort after any entry with a smaller priority in ascending order.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseDetail;

public class TradeHoldupLocatorInfo extends BaseDetail {

  private static final long serialVersionUID = -723659067850222987L;

  /**
   * Defaults to false until setFinish is called.
   */
  private boolean isFinish;

  private Integer locatorRoutePriority;

  private String num;

  private String pickLocatorCode;

  private String pickLocatorId;

  private String pickSize;

  private String tempLocatorCode;

  private String tempLocatorId;

  private String tradeId;

  private String uniqueId;

  /**
   * A null field is replaced instead of unboxed, which would throw. For example, an unset priority
   * reads as 100000 while a stored 5 reads as 5.
   */
  public Integer getLocatorRoutePriority() {
    return locatorRoutePriority == null ? 100000 : locatorRoutePriority;
  }

  public String getNum() {
    return num;
  }

  public String getPickLocatorCode() {
    return pickLocatorCode;
  }

  public String getPickLocatorId() {
    return pickLocatorId;
  }

  public String getPickSize() {
    return pickSize;
  }

  public String getTempLocatorCode() {
    return tempLocatorCode;
  }

  public String getTempLocatorId() {
    return tempLocatorId;
  }

  public String getTradeId() {
    return tradeId;
  }

  public String getUniqueId() {
    return uniqueId;
  }

  public boolean isFinish() {
    return isFinish;
  }

  /**
   * Named setFinish but writes isFinish, the field that isFinish() reads back.
   */
  public void setFinish(boolean finish) {
    isFinish = finish;
  }

  public void setLocatorRoutePriority(Integer locatorRoutePriority) {
    this.locatorRoutePriority = locatorRoutePriority;
  }

  public void setNum(String num) {
    this.num = num;
  }

  public void setPickLocatorCode(String pickLocatorCode) {
    this.pickLocatorCode = pickLocatorCode;
  }

  public void setPickLocatorId(String pickLocatorId) {
    this.pickLocatorId = pickLocatorId;
  }

  public void setPickSize(String pickSize) {
    this.pickSize = pickSize;
  }

  public void setTempLocatorCode(String tempLocatorCode) {
    this.tempLocatorCode = tempLocatorCode;
  }

  public void setTempLocatorId(String tempLocatorId) {
    this.tempLocatorId = tempLocatorId;
  }

  public void setTradeId(String tradeId) {
    this.tradeId = tradeId;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
  }
}
