/*
 * Mutable holder for six inventory condition values: use mode, area, owner, type, property and
 * history mode. It can be built empty and filled through setters, or filled at once through the
 * six-argument constructor. Neither path checks or defaults any value, so every field may be null.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.storage.Area;

/**
 * <p>
 * 类「LocInvConditionModel」：盘点条件
 * </p>
 */
public class LocInvConditionModel extends BaseModel {

  /**
   * Fixed id keeps serialized instances readable by builds of this class that declare the same id.
   */
  private static final long serialVersionUID = -5649361044306078210L;

  /**
   * 使用方式
   */
  private Integer useMode;

  /**
   * 区域
   */
  private Area area;

  /**
   * 货主
   */
  private Owner owner;

  /**
   * 盘点类型
   */
  private Integer invType;

  /**
   * 盘点属性
   */
  private Integer invProp;

  /**
   * 历史盘点约束方式
   */
  private Integer historyMode;

  public LocInvConditionModel() {}

  /**
   * Stores the given Area and Owner references as they are, so later changes to those objects are
   * seen through this model.
   */
  public LocInvConditionModel(
      Integer useMode, Area area, Owner owner, Integer invType, Integer invProp, Integer historyMode
  ) {
    this.useMode = useMode;
    this.area = area;
    this.owner = owner;
    this.invType = invType;
    this.invProp = invProp;
    this.historyMode = historyMode;
  }

  public Area getArea() {
    return area;
  }

  public Integer getHistoryMode() {
    return historyMode;
  }

  public Integer getInvProp() {
    return invProp;
  }

  public Integer getInvType() {
    return invType;
  }

  public Owner getOwner() {
    return owner;
  }

  public Integer getUseMode() {
    return useMode;
  }

  public void setArea(Area area) {
    this.area = area;
  }

  public void setHistoryMode(Integer historyMode) {
    this.historyMode = historyMode;
  }

  public void setInvProp(Integer invProp) {
    this.invProp = invProp;
  }

  public void setInvType(Integer invType) {
    this.invType = invType;
  }

  public void setOwner(Owner owner) {
    this.owner = owner;
  }

  public void setUseMode(Integer useMode) {
    this.useMode = useMode;
  }
}
