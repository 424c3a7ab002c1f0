/*
 * Extends Sku with one line of a pre-pack task. The line holds bill and detail ids, planned,
 * completed and locked quantities, source and target locators and areas, a lock locator, and
 * deletable and excess flags. equals treats two details as the same line only when the detail id,
 * SKU id, lock locator and production batch all agree, ignoring case. This lets lines for one SKU
 * that are locked on different locators or batches stay distinct in list lookups. Nullable
 * quantities read as 0 through their getters, and a lock locator without an id reads as null.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.storage.Locator;

/**
 * 预包装：组包任务详情
 *
 */
public class PrePackTaskDetail extends Sku {

  private static final long serialVersionUID = 5217428237725477818L;

  private String billId;

  /** 已完成数量 **/
  private Integer completeQuantity;

  /**
   * 是否可删除
   */
  private boolean deletable;

  private String detailId;

  /**
   * 是否超量
   */
  private boolean excess;
  
  /** 上架锁定库位 **/
  private Locator lockLocator;

  /** 上架锁定数量 **/
  private Integer lockQuantity;

  /** 计划数量 **/
  private Integer planQuantity;

  /** 移出(下架)库位编号 **/
  private String sourceLocatorCode;

  /** 移出(下架)库位ID **/
  private String sourceLocatorId;

  /** 移出货区ID **/
  private String sourceStorageAreaId;

  /** 任务状态 **/
  private Integer status;

  /**
   * 移入(上架)库位编号
   */
  private String targetLocatorCode;

  /** 移入(上架)库位ID **/
  private String targetLocatorId;

  /** 移入货区ID **/
  private String targetStorageAreaId;

  /** 未锁定数量 **/
  private int unlockedNum;

  /**
   * Compares four parts, all of which must hold. For example, the same detail and SKU with lock
   * locators L1 and L2 give false.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof PrePackTaskDetail) {
      PrePackTaskDetail d = (PrePackTaskDetail) obj;
      // Both detail ids must be non-empty. Two lines that both lack a detail id are never equal,
      // even if every other part matches.
      boolean detailEquals = StringUtils.isNotEmpty(getDetailId()) && StringUtils.isNotEmpty(d.getDetailId())
          && getDetailId().equalsIgnoreCase(d.getDetailId());
      // The SKU ids come from Sku. They must also both be present and match ignoring case.
      boolean skuEquals = StringUtils.isNotEmpty(getSkuId()) && StringUtils.isNotEmpty(d.getSkuId())
          && getSkuId().equalsIgnoreCase(d.getSkuId());
      // Goes through getLockLocator, so a locator with an empty id counts as absent. Both absent
      // is a match, one absent is not, and two present locators are compared by id, ignoring case.
      boolean lockLocatorEquals = (null == this.getLockLocator() && null == d.getLockLocator()) ||
          (null != this.getLockLocator() && null != d.getLockLocator() &&
              StringUtils.isNotEmpty(this.getLockLocator().getLocatorId()) &&
              StringUtils.isNotEmpty(d.getLockLocator().getLocatorId()) &&
              this.getLockLocator().getLocatorId().equalsIgnoreCase(d.getLockLocator().getLocatorId()));
      // Unlike the ids, batches that are both empty (null or zero-length) count as a match. A
      // batch set on one side only does not match.
      boolean batchEquals = (StringUtils.isEmpty(this.getProduceBatchId()) && StringUtils.isEmpty(d.getProduceBatchId())) ||
          (StringUtils.isNotEmpty(this.getProduceBatchId()) && StringUtils.isNotEmpty(d.getProduceBatchId()) &&
              this.getProduceBatchId().equalsIgnoreCase(d.getProduceBatchId()));
      return detailEquals && skuEquals && lockLocatorEquals && batchEquals;
    }
    // For an object of any other type, the result is left to the superclass equals.
    return super.equals(obj);
  }

  public String getBillId() {
    return billId;
  }

  public int getCompleteQuantity() {
    // A null completed quantity reads as 0.
    return completeQuantity != null ? completeQuantity : 0;
  }

  public String getDetailId() {
    return detailId;
  }

  public Locator getLockLocator() {
    // A lock locator whose locatorId is empty is reported as null, so callers and equals treat it
    // as no lock at all.
    return lockLocator != null && StringUtils.isNotEmpty(lockLocator.getLocatorId()) ? lockLocator : null;
  }

  /**
   * 锁定数量
   * @return
   */
  public int getLockQuantity() {
    // A null lock quantity reads as 0.
    return lockQuantity != null ? lockQuantity : 0;
  }

  public int getPlanQuantity() {
    // A null planned quantity reads as 0.
    return planQuantity != null ? planQuantity : 0;
  }

  public String getSourceLocatorCode() {
    return sourceLocatorCode;
  }

  public String getSourceLocatorId() {
    return sourceLocatorId;
  }

  public String getSourceStorageAreaId() {
    return sourceStorageAreaId;
  }

  /**
   * Returned unboxed-free as an Integer, so it may be null.
   */
  public Integer getStatus() {
    return status;
  }

  public String getTargetLocatorCode() {
    return targetLocatorCode;
  }

  public String getTargetLocatorId() {
    return targetLocatorId;
  }

  public String getTargetStorageAreaId() {
    return targetStorageAreaId;
  }

  /**
   * This is a primitive int with no null mapping. It holds 0 until setUnlockedNum is called.
   */
  public int getUnlockedNum() {
    return unlockedNum;
  }

  public boolean isDeletable() {
    return deletable;
  }

  public boolean isExcess() {
    return excess;
  }

  public void setBillId(String billId) {
    this.billId = billId;
  }

  public void setCompleteQuantity(Integer completeQuantity) {
    this.completeQuantity = completeQuantity;
  }

  public void setDeletable(boolean deletable) {
    this.deletable = deletable;
  }

  public void setDetailId(String detailId) {
    this.detailId = detailId;
  }

  public void setExcess(boolean excess) {
    this.excess = excess;
  }

  public void setLockLocator(Locator lockLocator) {
    this.lockLocator = lockLocator;
  }

  /**
   * Accepts null, which getLockQuantity then reports as 0.
   */
  public void setLockQuantity(Integer lockQuantity) {
    this.lockQuantity = lockQuantity;
  }

  public void setPlanQuantity(Integer planQuantity) {
    this.planQuantity = planQuantity;
  }

  public void setSourceLocatorCode(String sourceLocatorCode) {
    this.sourceLocatorCode = sourceLocatorCode;
  }

  public void setSourceLocatorId(String sourceLocatorId) {
    this.sourceLocatorId = sourceLocatorId;
  }

  public void setSourceStorageAreaId(String sourceStorageAreaId) {
    this.sourceStorageAreaId = sourceStorageAreaId;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public void setTargetLocatorCode(String targetLocatorCode) {
    this.targetLocatorCode = targetLocatorCode;
  }

  public void setTargetLocatorId(String targetLocatorId) {
    this.targetLocatorId = targetLocatorId;
  }

  public void setTargetStorageAreaId(String targetStorageAreaId) {
    this.targetStorageAreaId = targetStorageAreaId;
  }

  public void setUnlockedNum(int unlockedNum) {
    this.unlockedNum = unlockedNum;
  }
}
