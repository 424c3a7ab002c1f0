/*
 * Carries one owner's settings within a storage as a flat model: fixed barcode options, weight
 * checking with its comparison ranges, over-receipt checks, inbound goods-info entry types and
 * batch forbidden-receive rules. Each field is read and written through its own getter and setter
 * with no validation, defaults or derived values. Unset objects and lists stay null, ints stay 0
 * and booleans stay false.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * 仓库配置项（所有者级别）
 */

public class StorageOwnerPolicy extends BaseModel {

  /**
   * Java serialization uses this value to match stored instances to the class, so changing it
   * makes older serialized copies unreadable.
   */
  private static final long serialVersionUID = 5144271766509261949L;

  /**
   * 仓库id
   */
  private String storageId;

  /**
   * 货主id
   */
  private String ownerId;

  /**
   * 启用固定条码
   */
  private boolean enableFixedBarCode;

  /**
   * 固定条码类型
   */
  private int fixedBarCodeType;

  /**
   * 固定条码长度
   */
  private int fixedBarCodeLength;

  /**
   * 启用校验重量
   */
  private boolean enableCheckWeight;

  /**
   * 不合格品的称重结果算0
   */
  private boolean noPassWeightCalculate0;

  /**
   * 称重与标准重量比对范围
   */
  private List<CheckWeightRange> checkWeightRangeList;

  /**
   * 超收校验
   */
  private int excessRecevingCheck;

  /**
   * 超收校验系数
   */
  private double excessRecevingCheckNum;

  /**
   * 固定条码规则
   */
  private List<BarCodeFixedRule> barCodeFixedRules;

  /**
   * 入库单货品信息填写设置
   */
  private List<Integer> checkInBillGoodsInfoTypes;

  /**
   * 超收上报审核类型
   */
  private String excessStockInApplyType;

  /**
   * 生产批次禁收规则
   */
  private List<ProduceBatchForbiddenReceiveRule> produceBatchForbiddenReceiveRules;

  /**
   * Returns the stored list itself, not a copy, so edits the caller makes change this policy. It
   * is null until set.
   */
  public List<BarCodeFixedRule> getBarCodeFixedRules() {
    return barCodeFixedRules;
  }

  public List<Integer> getCheckInBillGoodsInfoTypes() {
    return checkInBillGoodsInfoTypes;
  }

  public List<CheckWeightRange> getCheckWeightRangeList() {
    return checkWeightRangeList;
  }

  public boolean getEnableCheckWeight() {
    return enableCheckWeight;
  }

  public boolean getEnableFixedBarCode() {
    return enableFixedBarCode;
  }

  /**
   * excessRecevingCheck is an int code and excessRecevingCheckNum is a separate double
   * coefficient. Each ProduceBatchForbiddenReceiveRule carries its own field with that name, and
   * this class does not combine the two.
   */
  public int getExcessRecevingCheck() {
    return excessRecevingCheck;
  }

  public double getExcessRecevingCheckNum() {
    return excessRecevingCheckNum;
  }

  /**
   * Kept as a String, not an int code like excessRecevingCheck, and returned exactly as it was
   * set.
   */
  public String getExcessStockInApplyType() {
    return excessStockInApplyType;
  }

  /**
   * Defaults to 0 when unset. Nothing ties it to fixedBarCodeType or enableFixedBarCode.
   */
  public int getFixedBarCodeLength() {
    return fixedBarCodeLength;
  }

  public int getFixedBarCodeType() {
    return fixedBarCodeType;
  }

  public boolean getNoPassWeightCalculate0() {
    return noPassWeightCalculate0;
  }

  public String getOwnerId() {
    return ownerId;
  }

  public List<ProduceBatchForbiddenReceiveRule> getProduceBatchForbiddenReceiveRules() {
    return produceBatchForbiddenReceiveRules;
  }

  public String getStorageId() {
    return storageId;
  }

  /**
   * The setters store the given reference as is, so passing null clears the setting.
   */
  public void setBarCodeFixedRules(List<BarCodeFixedRule> barCodeFixedRules) {
    this.barCodeFixedRules = barCodeFixedRules;
  }

  public void setCheckInBillGoodsInfoTypes(List<Integer> checkInBillGoodsInfoTypes) {
    this.checkInBillGoodsInfoTypes = checkInBillGoodsInfoTypes;
  }

  public void setCheckWeightRangeList(List<CheckWeightRange> checkWeightRangeList) {
    this.checkWeightRangeList = checkWeightRangeList;
  }

  public void setEnableCheckWeight(boolean enableCheckWeight) {
    this.enableCheckWeight = enableCheckWeight;
  }

  public void setEnableFixedBarCode(boolean enableFixedBarCode) {
    this.enableFixedBarCode = enableFixedBarCode;
  }

  public void setExcessRecevingCheck(int excessRecevingCheck) {
    this.excessRecevingCheck = excessRecevingCheck;
  }

  public void setExcessRecevingCheckNum(double excessRecevingCheckNum) {
    this.excessRecevingCheckNum = excessRecevingCheckNum;
  }

  public void setExcessStockInApplyType(String excessStockInApplyType) {
    this.excessStockInApplyType = excessStockInApplyType;
  }

  public void setFixedBarCodeLength(int fixedBarCodeLength) {
    this.fixedBarCodeLength = fixedBarCodeLength;
  }

  public void setFixedBarCodeType(int fixedBarCodeType) {
    this.fixedBarCodeType = fixedBarCodeType;
  }

  public void setNoPassWeightCalculate0(boolean noPassWeightCalculate0) {
    this.noPassWeightCalculate0 = noPassWeightCalculate0;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  /**
   * The list is kept by reference, so the rules in it can still be changed after this call through
   * the caller's own reference.
   */
  public void setProduceBatchForbiddenReceiveRules(List<ProduceBatchForbiddenReceiveRule> produceBatchForbiddenReceiveRules) {
    this.produceBatchForbiddenReceiveRules = produceBatchForbiddenReceiveRules;
  }

  public void setStorageId(String storageId) {
    this.storageId = storageId;
  }

}
