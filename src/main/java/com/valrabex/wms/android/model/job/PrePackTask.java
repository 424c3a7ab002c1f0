/*
 * Models one pre-pack assembly task: bill, company, owner, storage, policy and task-number
 * identifiers, planned and completed quantities, a status, the candidate locators and the per-SKU
 * ratio rows. The quantity fields are nullable Integers, but their getters return int and map null
 * to 0. getBalanceNum depends on this to compute the remaining amount without null checks. Both
 * lists are stored and returned as the same references, so mutating a returned list changes the
 * task itself.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.storage.Locator;

import java.util.List;

/**
 * 预包装-组包任务
 *
 */
public class PrePackTask extends BaseModel {

  private static final long serialVersionUID = -7943113392721879347L;

  private String billId;

  private String comId;
  
  /**
   * This is an Integer, so an absent value stays null in the field. getCompleteQuantity turns null
   * into 0.
   */
  private Integer completeQuantity;
  
  private List<Locator> locatorList;

  private String ownerId;

  private String ownerName;

  private Integer planQuantity;

  private String policyCode;

  private String policyId;

  private String policyName;

  private List<PrePackTaskRatio> prePackTaskRatioList;

  /** 任务状态 **/
  private Integer status;

  private String storageId;

  private String taskNo;

  /**
   * 获取任务剩余待包装数量（计划数量减已完成数量，不小于0）
   * @return
   */
  public int getBalanceNum() {
    // Example: plan 10 and complete 4 give 6. Plan 10 and complete 12 give 0 rather than -2. Both
    // null give 0.
    return Math.max(getPlanQuantity() - getCompleteQuantity(), 0);
  }

  public String getBillId() {
    return billId;
  }

  public String getComId() {
    return comId;
  }

  /**
   * Unboxes safely: a null field reads as 0, never as a NullPointerException.
   */
  public int getCompleteQuantity() {
    return completeQuantity != null ? completeQuantity : 0;
  }

  public List<Locator> getLocatorList() {
    return locatorList;
  }

  public String getOwnerId() {
    return ownerId;
  }

  public String getOwnerName() {
    return ownerName;
  }

  /**
   * A null plan reads as 0, which makes getBalanceNum return 0.
   */
  public int getPlanQuantity() {
    return planQuantity != null ? planQuantity : 0;
  }

  public String getPolicyCode() {
    return policyCode;
  }

  public String getPolicyId() {
    return policyId;
  }

  public String getPolicyName() {
    return policyName;
  }

  public List<PrePackTaskRatio> getPrePackTaskRatioList() {
    return prePackTaskRatioList;
  }

  /**
   * Unlike the quantity getters, this returns the raw Integer, so it may be null.
   */
  public Integer getStatus() {
    return status;
  }

  public String getStorageId() {
    return storageId;
  }

  public String getTaskNo() {
    return taskNo;
  }

  public void setBillId(String billId) {
    this.billId = billId;
  }

  public void setComId(String comId) {
    this.comId = comId;
  }

  /**
   * Accepts null. The getter then reports 0.
   */
  public void setCompleteQuantity(Integer completeQuantity) {
    this.completeQuantity = completeQuantity;
  }

  public void setLocatorList(List<Locator> locatorList) {
    this.locatorList = locatorList;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  public void setPlanQuantity(Integer planQuantity) {
    this.planQuantity = planQuantity;
  }

  public void setPolicyCode(String policyCode) {
    this.policyCode = policyCode;
  }

  public void setPolicyId(String policyId) {
    this.policyId = policyId;
  }

  public void setPolicyName(String policyName) {
    this.policyName = policyName;
  }

  public void setPrePackTaskRatioList(List<PrePackTaskRatio> prePackTaskRatioList) {
    this.prePackTaskRatioList = prePackTaskRatioList;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public void setStorageId(String storageId) {
    this.storageId = storageId;
  }

  public void setTaskNo(String taskNo) {
    this.taskNo = taskNo;
  }

}
