/*
 * Carries one locator tag, made of an id and a display name, plus a flag that marks whether the
 * tag is currently chosen as a filter.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 库存相关：库位标签
 *
 */
public class LocatorTag extends BaseModel {

  private static final long serialVersionUID = 5483981296475144333L;

  /**  是否选中过滤条件 */
  private boolean isSelected;

  private String tagId;

  private String tagName;
  
  /**
   * The flag is a primitive, so it reads false until setIsSelected(true) is called.
   */
  public boolean getIsSelected() {
    return isSelected;
  }
  
  public String getTagId() {
    return tagId;
  }

  public String getTagName() {
    return tagName;
  }
  
  public void setIsSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }
  
  public void setTagId(String tagId) {
    this.tagId = tagId;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

}
