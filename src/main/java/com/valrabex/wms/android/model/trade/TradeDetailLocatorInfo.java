/*
 * Describes a locator tied to one trade and SKU, extending Locator with the box rule, produce
 * batch, recommended unit and size for that pick. The route-priority accessors are overridden to
 * read and write a field declared here. A value set through this class is returned unchanged,
 * including null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.storage.Locator;

public class TradeDetailLocatorInfo extends Locator {

  private static final long serialVersionUID = -7263339379793414490L;

  private String boxRuleId;

  private Integer locatorRoutePriority;

  private String produceBatchId;

  private String recommendUnit;

  private String size;

  private String skuId;

  private String tradeId;

  public String getBoxRuleId() {
    return boxRuleId;
  }

  /**
   * Returns this class's own field, with no default, so an unset priority comes back as null.
   */
  @Override
  public Integer getLocatorRoutePriority() {
    return locatorRoutePriority;
  }

  public String getProduceBatchId() {
    return produceBatchId;
  }

  public String getRecommendUnit() {
    return recommendUnit;
  }

  public String getSize() {
    return size;
  }

  public String getSkuId() {
    return skuId;
  }

  public String getTradeId() {
    return tradeId;
  }

  public void setBoxRuleId(String boxRuleId) {
    this.boxRuleId = boxRuleId;
  }

  @Override
  public void setLocatorRoutePriority(Integer locatorRoutePriority) {
    this.locatorRoutePriority = locatorRoutePriority;
  }

  public void setProduceBatchId(String produceBatchId) {
    this.produceBatchId = produceBatchId;
  }

  public void setRecommendUnit(String recommendUnit) {
    this.recommendUnit = recommendUnit;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }

  public void setTradeId(String tradeId) {
    this.tradeId = tradeId;
  }
}
