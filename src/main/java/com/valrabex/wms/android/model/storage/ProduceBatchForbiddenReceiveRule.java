/*
 * Holds one batch forbidden-receive rule as plain fields, each read and written through its own
 * accessor, with no validation, defaults or derived values.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 禁收规则
 */
public class ProduceBatchForbiddenReceiveRule extends BaseModel {

  /**
   * Stored as a double, so fractional coefficients are kept. It stays 0.0 until the setter runs,
   * because no constructor sets it.
   */
  private double excessRecevingCheckNum; // 超收校验系数

  private int forbiddenReceiveRuleCondition; // 应用类型

  /**
   * Held as one String rather than a list, so the multi-select text passes through the setter and
   * getter unchanged. No splitting into codes happens in this class.
   */
  private String produceBatchForbiddenReceiveBizType; // 业务类型，多选 101-采购入库 102-销售退货 103-调拨入库 104-其他入库

  /**
   * Counts whole days as an int. No bound is checked, so zero or negative values are stored as
   * given.
   */
  private int produceBatchForbiddenReceiveDayScope; // 天数范围

  /**
   * The condition and the scope type are both plain int codes that stay 0 when unset.
   */
  private int produceBatchForbiddenReceiveScopeType; // 范围方式

  public double getExcessRecevingCheckNum() {
    return excessRecevingCheckNum;
  }

  public int getForbiddenReceiveRuleCondition() {
    return forbiddenReceiveRuleCondition;
  }

  public String getProduceBatchForbiddenReceiveBizType() {
    return produceBatchForbiddenReceiveBizType;
  }

  public int getProduceBatchForbiddenReceiveDayScope() {
    return produceBatchForbiddenReceiveDayScope;
  }

  public int getProduceBatchForbiddenReceiveScopeType() {
    return produceBatchForbiddenReceiveScopeType;
  }

  public void setExcessRecevingCheckNum(double excessRecevingCheckNum) {
    this.excessRecevingCheckNum = excessRecevingCheckNum;
  }

  public void setForbiddenReceiveRuleCondition(int forbiddenReceiveRuleCondition) {
    this.forbiddenReceiveRuleCondition = forbiddenReceiveRuleCondition;
  }

  public void setProduceBatchForbiddenReceiveBizType(String produceBatchForbiddenReceiveBizType) {
    this.produceBatchForbiddenReceiveBizType = produceBatchForbiddenReceiveBizType;
  }

  public void setProduceBatchForbiddenReceiveDayScope(int produceBatchForbiddenReceiveDayScope) {
    this.produceBatchForbiddenReceiveDayScope = produceBatchForbiddenReceiveDayScope;
  }

  public void setProduceBatchForbiddenReceiveScopeType(int produceBatchForbiddenReceiveScopeType) {
    this.produceBatchForbiddenReceiveScopeType = produceBatchForbiddenReceiveScopeType;
  }
}
