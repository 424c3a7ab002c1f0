/*
 * Holds one batch-number generation rule as a storage id, an integer scene code and a date-format
 * string, with plain accessors.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 库存生成批次号规则
 * <p>仓库id与规则绑定，关联场景和日期格式</p>
 */
public class ProduceBatchCodeGenRule extends BaseModel {

  private String dateFormat;

  private int scene;

  private String storageId;

  /**
   * Leaves scene at 0 and both strings null until the setters run.
   */
  public ProduceBatchCodeGenRule() {
  }

  public String getDateFormat() {
    return dateFormat;
  }

  public int getScene() {
    return scene;
  }

  public String getStorageId() {
    return storageId;
  }

  public void setDateFormat(String dateFormat) {
    this.dateFormat = dateFormat;
  }

  public void setScene(int scene) {
    this.scene = scene;
  }

  public void setStorageId(String storageId) {
    this.storageId = storageId;
  }

  /**
   * Takes storageId, scene and dateFormat in that order, which differs from the order the fields
   * are declared in.
   */
  public ProduceBatchCodeGenRule(String storageId, int scene, String dateFormat) {
    this.storageId = storageId;
    this.scene = scene;
    this.dateFormat = dateFormat;
  }
}
