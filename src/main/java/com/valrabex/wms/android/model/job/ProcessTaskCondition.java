/*
 * Collects the query parameters for loading process tasks: an area, a list of SKUs, and int codes
 * for process type, task status and task type. The area and the list are held by reference and may
 * be null.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.storage.Area;

import java.util.List;

/**
 * 加工任务查询参数
 *
 */
public class ProcessTaskCondition extends BaseModel {

  /** 关联货区 **/
  private Area area;

  /** 加工类型：拆卸、组装，查询条件特有属性 **/
  private int processType;

  /** 关联商品 **/
  private List<Sku> skuList;

  /** 状态 **/
  private int taskStatus;

  /** 任务类型：加工单、加工任务，查询条件特有属性 **/
  private int taskType;

  public Area getArea() {
    return area;
  }

  public int getProcessType() {
    return processType;
  }

  public List<Sku> getSkuList() {
    return skuList;
  }

  public int getTaskStatus() {
    return taskStatus;
  }

  public int getTaskType() {
    return taskType;
  }

  public void setArea(Area area) {
    this.area = area;
  }

  public void setProcessType(int processType) {
    this.processType = processType;
  }

  public void setSkuList(List<Sku> skuList) {
    this.skuList = skuList;
  }

  public void setTaskStatus(int taskStatus) {
    this.taskStatus = taskStatus;
  }

  public void setTaskType(int taskType) {
    this.taskType = taskType;
  }

}
