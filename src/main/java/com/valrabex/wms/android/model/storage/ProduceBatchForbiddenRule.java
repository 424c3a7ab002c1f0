/*
 * Maps each receive-forbidding rule condition to its integer key, 1 through 7.
 */
package com.valrabex.wms.android.model.storage;

/**
 * 禁收-规则条件（ProduceBatchForbiddenReceiveRule.forbiddenReceiveRuleCondition）
 */
public enum ProduceBatchForbiddenRule {

  CUSTOM(1), // 自定义

  SKU_REJECT_LIFE(2), // 按货品拒收期

  PERCENT_50(3), // 保质期的1/2

  PERCENT_33(4), // 保质期的1/3

  PERCENT_66(5), // 保质期的2/3

  ADVENT(6), // 临期

  EXPIRED(7); // 过期

  /**
   * Look up a stored number by comparing with key, not ordinal(), since ordinal starts at 0 while
   * keys start at 1.
   */
  public final int key;

  private ProduceBatchForbiddenRule(int key) {
    this.key = key;
  }
}
