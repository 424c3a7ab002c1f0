/*
 * Represents one line of a pick task, linking a task id and detail id to a SKU. It records the
 * size to pick next to the size already picked, both as strings.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

public class WavePickTaskDetail extends BaseModel {

  private static final long serialVersionUID = -9104475909641666181L;

  private String detailId;

  /**
   * Kept as text like size, so comparing picked against required amounts needs parsing by the
   * caller.
   */
  private String pickedSize;

  private String size;

  private String skuId;

  private String taskId;

  public String getDetailId() {
    return detailId;
  }

  public String getPickedSize() {
    return pickedSize;
  }

  public String getSize() {
    return size;
  }

  public String getSkuId() {
    return skuId;
  }

  public String getTaskId() {
    return taskId;
  }

  public void setDetailId(String detailId) {
    this.detailId = detailId;
  }

  public void setPickedSize(String pickedSize) {
    this.pickedSize = pickedSize;
  }

  public void setSize(String size) {
    this.size = size;
  }

  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }
}
