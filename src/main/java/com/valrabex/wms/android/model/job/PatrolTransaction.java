/*
 * Describes one patrol transaction type: an id, the name shown on screen, and an int value type
 * whose codes are not interpreted here.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

public class PatrolTransaction extends BaseModel {

  private static final long serialVersionUID = -2807187624106524928L;

  /**
   * 类型ID
   */
  private String typeId;

  /**
   * 前端显示的名称
   */
  private String typeName;

  /**
   * 值类型
   */
  private int valueType;

  public String getTypeId() {
    return typeId;
  }

  public String getTypeName() {
    return typeName;
  }

  public int getValueType() {
    return valueType;
  }

  public void setTypeId(String typeId) {
    this.typeId = typeId;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  /**
   * The value type is a primitive int, so it reads 0 until it is set.
   */
  public void setValueType(int valueType) {
    this.valueType = valueType;
  }
}
